/*
 * Base Activity for a purchase screen, reading app ID, pay ID, title, price and pay type from the
 * launching Intent's extras. It hands control to the hook methods initPayDatas and doPurchase,
 * which do nothing here. doShowPayDlg shows a price confirmation: "buy" calls doCharge, while
 * cancelling records PAY_RESULT_CODE_CANCEL. Every exit through finish() returns the result flag
 * ORed with the pay type as the Activity result code.
 */
package com.evvolia.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;

import com.evvolia.telecom.TelecomUtil;
import com.evvolia.util.GameUtil;

public class PayActivity extends Activity {
    public static final String KEY_APP_ID = "APP_ID";
    public static final String KEY_PAY_ID = "PAY_ID";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_PRICE = "PRICE";
    public static final String KEY_PAY_TYPE = "TYPE";
    /**
     * Result flags sit at bit 8 and above, so ORing in a pay type below 256 keeps the two
     * separable. For example, cancel (1024) with type 3 gives 1027.
     */
    public static final int PAY_RESULT_CODE_SUCCESS = 256;
    public static final int PAY_RESULT_CODE_FAIL = 512;
    public static final int PAY_RESULT_CODE_CANCEL = 1024;
    public static final int PAY_RESULT_CODE_OFFLINE = 2560;
    public static final int PAY_REQUEST_CODE = 4096;
    public static final int GOOLE_PAY_CODE = 9009;

    private String mAppId = null;
    private String mPayId = null;
    private String mTitle = null;
    private int mPayType = -1;
    private int mPrice = 0;
    /**
     * Defaults to cancel, so finishing without a recorded outcome reports a cancel.
     */
    private int mPayResult = PAY_RESULT_CODE_CANCEL;
    private boolean mIsFinish = false;
    private boolean mIsError = false;
    private boolean mIsPause = false;

    protected static final String msAlert2 = "<html xmlns=\"http://www.w3.org/1999/xhtml\" ><body bgcolor=\"#000000\" text=\"white\"><font color = \"#ff8080\">실제 현금</font> %d원의 추가 <font color = \"#ff8080\">정보이용료</font>(통화료별도)가 부과 됩니다.<br />구매하시겠습니까?<br />('구매' 선택 시 구매 완료)<br /><br /><font color = \"#ff8080\">*결제하신 금액은 익월 요금 고지서에 합산 청구 됩니다.</font></body></html>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires extras on the Intent, because a null Bundle throws here. Missing int keys read
        // as 0.
        Bundle datas = getIntent().getExtras();
        mAppId = datas.getString(KEY_APP_ID);
        mPayId = datas.getString(KEY_PAY_ID);
        mTitle = datas.getString(KEY_TITLE);
        mPayType = datas.getInt(KEY_PAY_TYPE);
        mPrice = datas.getInt(KEY_PRICE);

        initPayDatas();

        doPurchase();
    }

    void initPayDatas() {
    }

    protected void onPause() {
        mIsPause = true;
        super.onPause();
    }

    protected void onResume() {
        mIsPause = false;
        super.onResume();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        GameUtil.logD("onWindowFocusChanged() : " + "" + hasFocus + ", mFinish : " + mIsFinish + ", mIsPause : " + mIsPause);
        super.onWindowFocusChanged(hasFocus);
        // checkFocus runs only while resumed, focused and not yet finished.
        if ((mIsPause == false) && (hasFocus) && (mIsFinish == false))
            checkFocus();
    }

    protected void checkFocus() {
    }

    @Override
    public void finish() {
        setResult(mPayResult | mPayType);
        GameUtil.logD("payResult : "+mPayResult);
        super.finish();
    }

    /**
     * Records the outcome and blocks further checkFocus calls. When TelecomUtil.TELECOM is 4 and
     * the payment succeeded, only the result is set and the activity stays open; otherwise it
     * finishes.
     */
    protected void payResult(int retVal, int... etc) {
        mPayResult = retVal;
        mIsFinish = true;
        if (TelecomUtil.TELECOM == 4 && mPayResult == PAY_RESULT_CODE_SUCCESS) {
            setResult(mPayResult | mPayType);
        } else
            finish();
    }

    protected void doShowPayDlg(int payType) {
        // Inserts the price into the %d of the HTML notice, which Html.fromHtml renders as styled
        // text.
        String strMsg = String.format(msAlert2, mPrice);
        new AlertDialog.Builder(this).setMessage(Html.fromHtml(strMsg)).setPositiveButton("구매", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doCharge(mPayType);
            }
        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payResult(PAY_RESULT_CODE_CANCEL);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // The back key cancels the dialog, which is reported the same way as the cancel
            // button.
            @Override
            public void onCancel(DialogInterface dialog) {
                payResult(PAY_RESULT_CODE_CANCEL);
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search and menu keys so they cannot act while the dialog is up. All
                // other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU)
                    return true;
                else
                    return false;
            }
        }).create().show();
    }

    void doPurchase() {
    }

    void doCharge(int payType) {
    }

    protected void ShowToast(String str) {
        GameUtil.showToastTest(str, this);
    }
}
