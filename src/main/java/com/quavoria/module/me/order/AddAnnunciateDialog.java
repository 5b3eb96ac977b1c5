/*
 * Shows one annunciate's recruits in a grid dialog and reports the tapped recruit to a listener
 * before closing. setData fills the title and grid and must be called before show for each
 * annunciate. A tap marks the position in the adapter, hands the selected recruit to the listener,
 * then dismisses the dialog.
 */
package com.quavoria.module.me.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.discover.data.model.AnnunciateResponse;

import java.util.List;

public class AddAnnunciateDialog extends Dialog {
    private Context mContext;
    private GridView gridView;
    private TextView textViewTitle;

    private AddAnnunciateDialogAdapter adapter;
    private OnItemClickedListener mListener;

    /**
     * This is the only constructor that takes a listener, and AddAnnunciateActivity uses it with
     * the app's dialog theme.
     */
    public AddAnnunciateDialog(Activity context, OnItemClickedListener listener) {
        super(context, R.style.AppTheme_Dialog);
        mContext = context;
        mListener = listener;
        initDialog(context);
    }

    public AddAnnunciateDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog(context);
    }

    protected AddAnnunciateDialog(Activity context,
                                  boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initDialog(context);
    }

    private void initDialog(Activity context) {
        mContext = context;

        // The view is inflated without a parent and becomes the dialog's content through
        // setContentView below.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.me_order_add_annunciate_dialog, null);
        textViewTitle = (TextView) view.findViewById(R.id.textView_annunciate_dialog_title);
        gridView = (GridView) view.findViewById(R.id.gridView_annunciate_dialog);
        adapter = new AddAnnunciateDialogAdapter(mContext);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the position first so that getSelected returns the recruit
                // just tapped.
                adapter.selected(position);
                mListener.onItemClicked(adapter.getSelected());
                dismiss();
            }
        });

        setContentView(view);
        // Applies the up-down animation style to the window's enter and exit transitions.
        getWindow().setWindowAnimations(R.style.UpDownAnimation);

    }

    /**
     * Replaces the whole recruit list each time, so reopening the dialog for another annunciate
     * shows only that annunciate's recruits.
     */
    public void setData(List<AnnunciateResponse.Recruit> data, String title) {
        textViewTitle.setText(title);
        adapter.setData(data);
    }

    public interface OnItemClickedListener {
        void onItemClicked(AnnunciateResponse.Recruit recruit);
    }
}
