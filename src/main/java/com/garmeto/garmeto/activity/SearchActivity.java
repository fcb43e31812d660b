/*
 * Lets the user type a search key and keeps a most-recent-first history of keys in shared
 * preferences under "search", stored as the Arrays.toString text of the list. intview parses that
 * text into data, which the ArrayAdapter wraps directly, so each later change to data is followed
 * by notifyDataSetChanged. gotoSearch moves the key to the front, saves the list and opens
 * GoodsSearchListActivity. Tapping a history row opens that key without reordering, and tapping
 * ll_history erases the history.
 */
package com.garmeto.garmeto.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.tab_common.GoodsSearchListActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.view.DeleteEditText;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity extends BaseActivity {

    private DeleteEditText et_key;
    private TextView tv_search;
    private ListView lv_list;
    private LinearLayout ll_history;
    /**
     * Backing list shared with the adapter; edits here reach the ListView only after
     * notifyDataSetChanged.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_search);
        mContext = this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        et_key = findViewById(R.id.et_key);
        tv_search = findViewById(R.id.tv_search);
        lv_list = findViewById(R.id.lv_list);
        ll_history = findViewById(R.id.ll_history);
    }

    @Override
    public void intview() {
        // History is stored as the Arrays.toString form of the list
        String key = (String) ToolSharedPreferences.get(mContext, "search", "");
        // Stripping brackets and every space turns "[shoes, red bag]" into "shoes,redbag", so the
        // split yields "shoes" and "redbag"; spaces inside a key are lost.
        key = key.replace("[", "");
        key = key.replace("]", "");
        key = key.replace(" ","");
        String[] split = key.split(",");
        for (int i = 0; i < split.length; i++) {
            // An empty preference splits into one empty piece, which is skipped, leaving data
            // empty and the history panel hidden.
            if (!TextUtils.isEmpty(split[i])) {
                if(! data.contains(split[i])){
                    data.add(split[i]);
                }else{
                    data.add(split[i]);
                    for (int j = 1; j < data.size(); j++) {
                        if (data.get(j).equals(split[i])) {
                            data.remove(j);
                        }
                    }
                }
            }
        }
        // Uses ll_history and lv_list, so findViewById must have bound them before this runs.
        if(data.size() == 0){
            ll_history.setVisibility(View.GONE);
        }else {
            ll_history.setVisibility(View.VISIBLE);
        }
        // The adapter is created only here, and the clear handler and gotoSearch both call
        // notifyDataSetChanged on it, so intview must run before either can fire.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void setHeaderListener() {
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search key reports its action with no key event.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        gotoSearch();
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSearch();
            }
        });
        ll_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the in-memory list and the saved text, so the next intview also
                // starts empty.
                data.clear();
                ToolSharedPreferences.put(mContext, "search", "");
                adapter.notifyDataSetChanged();
                ll_history.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void processLogic() {
    }

    private void gotoSearch() {
        // The trimmed text is used for both history and search; an empty key is still placed at
        // the front and saved, but no screen opens, and intview drops it on the next load.
        String key = et_key.getText().toString().trim();
        ArrayList<String> temp = new ArrayList<>();
        temp.addAll(data);
        data.clear();

        // Move the current key to the front of the history
        if(! temp.contains(key)){
            data.add(key);
        }else{
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i).equals(key)) {
                    temp.remove(i);
                }
            }
                data.add(key);
        }
        // Example: history [bag, shoes] with key "shoes" leaves temp as [bag]; data gets "shoes"
        // and then "bag", giving [shoes, bag].
        for (int i = 0; i < temp.size(); i++) {
            data.add(temp.get(i));
        }
        if (!TextUtils.isEmpty(key)) {
            Intent intent = new Intent(mContext, GoodsSearchListActivity.class);
            intent.putExtra("key", key);
            startActivity(intent);
        }
        // Saved in the same "[a, b]" form that intview strips and splits.
        String result = Arrays.toString(data.toArray());
        ToolSharedPreferences.put(mContext, "search", result);
        adapter.notifyDataSetChanged();
        ll_history.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBodyListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap searches the stored key directly and leaves the history order
                // unchanged.
                Intent intent = new Intent(mContext, GoodsSearchListActivity.class);
                intent.putExtra("key", data.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {

    }
}
