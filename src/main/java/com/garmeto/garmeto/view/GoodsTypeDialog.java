/*
 * A multi-select list of TypeData names in a full-width dialog at the bottom of the screen. On
 * commit it joins the ids and names of the checked rows with commas, in list order, dismisses the
 * dialog, then passes both strings to the callback. Cancel dismisses without calling back.
 */
package com.garmeto.garmeto.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.TypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选材类型多选对话框：确定后以逗号连接选中的 id 和名称回调.
 */
public class GoodsTypeDialog extends Dialog {

    /**
     * Row i of the list view shows mList.get(i), which lets commit map checked positions back to
     * entries.
     */
    private ArrayList<TypeData> mList;
    private CommitCallback mCommitCallback;
    private ListView lv_type;

    public interface CommitCallback {
        void result(String id, String name);
    }

    public GoodsTypeDialog(Context context, ArrayList<TypeData> list) {
        super(context);
        mList = list;
    }

    public void setCommitCallback(CommitCallback commitCallback) {
        mCommitCallback = commitCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_goods_type);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Set after the content view so the dialog fills the width and sits at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        List<String> names = new ArrayList<>();
        for (TypeData typeData : mList) {
            names.add(typeData.getName());
        }
        lv_type = findViewById(R.id.lv_type);
        lv_type.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The built-in checkbox row layout; the ListView itself keeps track of which rows are
        // checked.
        lv_type.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_commit = findViewById(R.id.tv_commit);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // A sparse array keyed by row position, holding the current check states.
        SparseBooleanArray checked = lv_type.getCheckedItemPositions();
        for (int i = 0; i < mList.size(); i++) {
            if (checked != null && checked.get(i)) {
                // A separator is added only between entries. For example, checked rows with ids 3
                // and 7 and names A and C give "3,7" and "A,C". With nothing checked, both strings
                // are empty.
                if (ids.length() > 0) {
                    ids.append(",");
                    names.append(",");
                }
                ids.append(mList.get(i).getId());
                names.append(mList.get(i).getName());
            }
        }
        // The dialog is dismissed first, so the callback runs after it has closed.
        dismiss();
        if (mCommitCallback != null) {
            mCommitCallback.result(ids.toString(), names.toString());
        }
    }
}
