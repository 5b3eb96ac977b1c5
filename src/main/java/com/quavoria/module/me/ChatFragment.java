/*
 * Placeholder chat screen: newInstance builds the generated fragment class and logs, and
 * onCreateView only logs and returns null without inflating a view itself.
 */
package com.quavoria.module.me;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavoria.R;
import com.fenlaro.library.view.BaseFragment;

import org.androidannotations.annotations.EFragment;

/**
 * ClassName:ChatFragment
 */
@EFragment(R.layout.me_chat_fragment)
public class ChatFragment extends BaseFragment {

    /**
     * Every call returns a new instance, so each host adds its own.
     */
    public static ChatFragment_ newInstance(){
        ChatFragment_ fragment = new ChatFragment_();
        Log.i("ChatFragment","newChatFragment_----------------");
        Log.i("ChatFragment","newInstance----------------");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("ChatFragment","onCreateView----------------");
        return null;
    }

}
