package com.garmeto.garmeto.engine;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.InvoiceInfoEntity;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 零售商开发票相关接口请求.
 */
public class TicketQualification {

    /**
     * 上传发票申请信息.
     */
    public static void ticketQualificationInfo(String companyName, String identification, String registerAddress,
                                               String registerPhone, String bankOfDeposit, String bankAccount,
                                               String image, StringCallback callback) {
        // Each field goes to CalcOpaque and is sent again in the query string of this POST under
        // the same key, so the two lists must change together. Appending "" turns a null argument
        // into the text "null", and the query concatenation does the same, so both sides see the
        // same value. The query values are URL-encoded, so the server decodes what was signed.
        String url = Constants.url_receipt;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("companyName", companyName + "");
        calcOpaque.setParam("identification", identification + "");
        calcOpaque.setParam("registerAddress", registerAddress + "");
        calcOpaque.setParam("registerPhone", registerPhone + "");
        calcOpaque.setParam("bankOfDeposit", bankOfDeposit + "");
        calcOpaque.setParam("bankAccount", bankAccount + "");
        calcOpaque.setParam("image", image + "");
        // All setParam calls come before the getters are read. Keep that order when adding a
        // field.
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&companyName=" + Uri.encode(companyName) +
                "&identification=" + Uri.encode(identification) + "&registerAddress=" + Uri.encode(registerAddress) +
                "&registerPhone=" + Uri.encode(registerPhone) + "&bankOfDeposit=" + Uri.encode(bankOfDeposit) +
                "&bankAccount=" + Uri.encode(bankAccount) + "&image=" + Uri.encode(image);
        // 10000 ms connect timeout, the value every request in this class uses.
        OkHttpUtils.post().url(Constants.url_base + url + path).build()
                .connTimeOut(10000).execute(callback);
    }

    /**
     * 上传发票格式化数据.
     *
     * @return
     */
    public static BaseResponse formatBase(String response) {
        // Returns null after a toast when parsing fails. Gson also returns null for null or empty
        // input, with no toast. Callers must check for null.
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, BaseResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * 开发票列表.
     *
     * @param callback
     */
    public static void getInvoiceInfo(StringCallback callback) {
        // Only the path goes into CalcOpaque, so the query carries just the four signature fields.
        String url = Constants.url_receipt_info;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken();
        Log.i("xiaoyuer", "获取发票信息===" + Constants.url_base + url);
        OkHttpUtils.get().url(Constants.url_base + url + path).build()
                .connTimeOut(10000).execute(callback);
    }

    /**
     * 新增公司增票信息
     *
     * @param type
     * @param phone
     * @param email
     * @param company
     * @param taxId
     * @param callback
     */
    public static void addNormalInvoice(String type, String phone, String email, String company, String taxId,
                                        StringCallback callback) {

        // phone and email go to CalcOpaque and the query only when EmptyUtils reports them
        // non-empty. type, company and taxId are always set as given, without the null-to-text
        // conversion used elsewhere in this class. The query values are URL-encoded.
        String url = Constants.url_receipt_normal;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("type", type);
        if (EmptyUtils.isNotEmpty(phone)) {
            calcOpaque.setParam("phone", phone);
        }
        if (EmptyUtils.isNotEmpty(email)) {
            calcOpaque.setParam("email", email);
        }
        calcOpaque.setParam("company", company);
        calcOpaque.setParam("taxId", taxId);
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&type=" + Uri.encode(type) + "&company=" +
                Uri.encode(company) + "&taxId=" + Uri.encode(taxId);
        if (EmptyUtils.isNotEmpty(phone)) {
            path += "&phone=" + Uri.encode(phone);
        }
        if (EmptyUtils.isNotEmpty(email)) {
            path += "&email=" + Uri.encode(email);
        }
        // Only the base and path are logged, not the query holding the token.
        Log.i("xiaoyuer", "获取发票信息===" + Constants.url_base + url);
        OkHttpUtils.post().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 发票信息格式解析处理.
     *
     * @param response
     * @return
     */
    public static InvoiceInfoEntity formatInvoiceInfo(String response) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(response, InvoiceInfoEntity.class);
        } catch (Exception e) {
            // Unlike the other parsers here, this one prints the stack trace before the toast.
            e.printStackTrace();
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * 修改发票信息.
     *
     * @param id
     * @param companyName
     * @param identification
     * @param registerAddress
     * @param registerPhone
     * @param bankOfDeposit
     * @param bankAccount
     * @param image
     * @param callback
     */
    public static void updateTicketQualificationInfo(String id, String companyName, String identification,
                                                     String registerAddress, String registerPhone, String bankOfDeposit,
                                                     String bankAccount, String image, StringCallback callback) {
        // This is a PUT, so the parameters travel as a form-urlencoded body rather than on the
        // URL.
        String url = Constants.url_receipt_update;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("id", id + "");
        calcOpaque.setParam("companyName", companyName + "");
        calcOpaque.setParam("identification", identification + "");
        calcOpaque.setParam("registerAddress", registerAddress + "");
        calcOpaque.setParam("registerPhone", registerPhone + "");
        calcOpaque.setParam("bankOfDeposit", bankOfDeposit + "");
        calcOpaque.setParam("bankAccount", bankAccount + "");
        calcOpaque.setParam("image", image + "");
        // There is no leading "?" because this string becomes the request body below, not a query
        // appended to the URL. The values are URL-encoded, as a form body needs.
        String path = "opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand="
                + calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&id=" + Uri.encode(id) + "&companyName=" +
                Uri.encode(companyName) + "&identification=" + Uri.encode(identification) + "&registerAddress=" +
                Uri.encode(registerAddress) + "&registerPhone=" + Uri.encode(registerPhone) + "&bankOfDeposit=" +
                Uri.encode(bankOfDeposit) + "&bankAccount=" + Uri.encode(bankAccount) + "&image=" + Uri.encode(image);
        OkHttpUtils.put().requestBody(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), path)).url(Constants.url_base + url).build()
                .connTimeOut(10000).execute(callback);
    }

    /**
     * 删除发票信息.
     *
     * @param id
     * @param callback
     */
    public static void deleteTicketQualification(String id, int type, StringCallback callback) {
        // type arrives as an int and is turned into text for both CalcOpaque and the query.
        String url = Constants.url_receipt_delete;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("id", "" + id);
        calcOpaque.setParam("type", type + "");
        String path = "?opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand=" +
                calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&id=" + id + "&type=" + type;
        OkHttpUtils.delete().url(Constants.url_base + url + path).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 修改普票信息.
     *
     * @param id
     * @param type
     * @param phone
     * @param email
     * @param company
     * @param taxId
     * @param callback
     */
    public static void updateNormalReceipt(String id, String type, String phone, String email, String company, String taxId,
                                           StringCallback callback) {
        // Same endpoint as addNormalInvoice. This method updates an entry by id with PUT, while
        // that one creates with POST.
        String url = Constants.url_receipt_normal;
        CalcOpaque calcOpaque = new CalcOpaque();
        calcOpaque.setPath(url);
        calcOpaque.setParam("id", id + "");
        calcOpaque.setParam("type", type + "");
        if (EmptyUtils.isNotEmpty(phone)) {
            calcOpaque.setParam("phone", phone + "");
        }
        if (EmptyUtils.isNotEmpty(email)) {
            calcOpaque.setParam("email", email + "");
        }
        calcOpaque.setParam("company", company + "");
        calcOpaque.setParam("taxId", taxId + "");
        // Body text without "?", URL-encoded, as in updateTicketQualificationInfo. phone and email
        // are sent only when non-empty, as they are signed.
        String path = "opaque=" + calcOpaque.getOpaque() + "&timestamp=" + calcOpaque.getTimestamp() + "&rand="
                + calcOpaque.getRand() + "&token=" + calcOpaque.getToken() + "&id=" + Uri.encode(id) + "&type=" +
                Uri.encode(type) + "&company=" + Uri.encode(company) + "&taxId=" + Uri.encode(taxId);
        if (EmptyUtils.isNotEmpty(phone)) {
            path += "&phone=" + Uri.encode(phone);
        }
        if (EmptyUtils.isNotEmpty(email)) {
            path += "&email=" + Uri.encode(email);
        }
        OkHttpUtils.put().requestBody(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), path)).url(Constants.url_base + url).build()
                .connTimeOut(10000).execute(callback);
    }

}
