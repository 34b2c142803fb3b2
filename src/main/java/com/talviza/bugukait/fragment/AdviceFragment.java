/*
 * Collects feedback text and sends it to the server when the done menu item is tapped, rejecting
 * input that is blank after trimming. The host must be AdviceActivity: onCreate registers a page
 * listener on it that hides the keyboard when leaving page 0. A successful reply is moved through
 * mHandler onto the fragment's thread, where it shows a toast, clears the field and asks the host
 * to refresh.
 */
package com.talviza.bugukait.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talviza.bugukait.AdviceActivity;
import com.talviza.bugukait.R;
import com.talviza.bugukait.customview.BirdToast;
import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseDoFeedBackBean;
import com.talviza.bugukait.util.InputMethodUtil;

public class AdviceFragment extends BaseFragment implements DataTask.DataHandlerCallback{
    EditText mAdviceEditText;
    /**
     * Created on the thread that builds the fragment; onCompleted posts through it so the field
     * and toast are touched there.
     */
    Handler mHandler =new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AdviceActivity)getActivity()).setOnpageChangeListener(new AdviceActivity.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 is taken as this form; any other page hides the keyboard.
                if(position!=0){
                    InputMethodUtil.hideSoftInput(mAdviceEditText);
                }
            }
        });
        // Needed for onCreateOptionsMenu to add the done item.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_advice, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.fragment_advice, container,false);
        mAdviceEditText=(EditText) contentView.findViewById(R.id.et_advice);
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if(item.getItemId()==R.id.menu_done){
           String advice= mAdviceEditText.getText().toString();
           // Whitespace-only text counts as empty, though the text that is sent is not trimmed.
           if(TextUtils.isEmpty(advice.trim())){
               BirdToast.show(getActivity(), "请输入您的宝贵意见和建议");
               InputMethodUtil.showSoftInput(mAdviceEditText);
           }else{
               DataAction.doFeedBack(getActivity(), this, advice);
               // The success toast and the cleared field wait for the server's answer (onCompleted).
               InputMethodUtil.hideSoftInput(mAdviceEditText);
           }
          
            // The done item counts as handled whether or not anything was sent.
            handled=true;
        }else{
            handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }
    @Override
    public void onInit() {
    }
    @Override
    public void onError(String msg) {
        // The error message is shown as given.
        BirdToast.show(getActivity(), msg);
        
    }
    @Override
    public void onCompleted(ResponseCommonBean response) {
        // Other reply types are ignored.
        if(response instanceof ResponseDoFeedBackBean){
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    // A screen left before the answer came has nothing to refresh.
                    if (getActivity() == null) {
                        return;
                    }
                    BirdToast.show(getActivity(), "意见反馈成功");
                    mAdviceEditText.setText("");
                    ((AdviceActivity)getActivity()).refreshMyAdvice();
                }
            });
        }
        
    }
    
}
