/*
 * Fetches pages for the inherited list: each load sends the next page number and PAGE_SIZE to
 * DataAction.looklook, and a ResponseLookLookBean reply goes to onLoadListCompleted for merging.
 */
package com.talviza.bugukait.fragment;

import com.talviza.bugukait.data.net.DataAction;
import com.talviza.bugukait.data.net.DataTask;
import com.talviza.bugukait.data.net.response.ResponseCommonActivityList;
import com.talviza.bugukait.data.net.response.ResponseCommonBean;
import com.talviza.bugukait.data.net.response.ResponseLookLookBean;

import java.util.Vector;

public class ActivitySquareFragment extends ActivityListFragment implements DataTask.DataHandlerCallback{

    protected void loadMoreResults() {
        super.loadMoreResults();
        Vector<String> vector = new Vector<String>();
        // mPage starts at 0, so the first request asks for page 1.
        vector.add(String.valueOf(mPage + 1));
        vector.add(String.valueOf(PAGE_SIZE));
        DataAction.looklook(getActivity(), this, vector);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onCompleted(ResponseCommonBean response) {
        // Other reply types are ignored.
        if(response instanceof ResponseLookLookBean){
            onLoadListCompleted((ResponseCommonActivityList) response);
        }
    }

    @Override
    public void onError(String msg) {
    }

}
