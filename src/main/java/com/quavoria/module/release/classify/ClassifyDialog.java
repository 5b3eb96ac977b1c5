/*
 * A themed dialog that shows the children of one category in a grid and reports a single confirmed
 * choice. Tapping a grid item selects it and enables the next button. Next sends the item's id and
 * a combined name to the listener and dismisses. Every dismissal clears the selection and disables
 * next again, and setData loads the items and title for each showing.
 */
package com.quavoria.module.release.classify;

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
import com.quavoria.module.release.classify.data.model.ClassifyResponse;

import java.util.List;

public class ClassifyDialog extends Dialog {

    private Context mContext;

    private OnItemClickedListener mListener;

    private GridView gridView;

    private TextView textViewTitle;

    private TextView textViewNext;

    private ClassifyDialogAdapter adapter;

    /**
     * The only constructor that stores the listener the next button reports to.
     */
    public ClassifyDialog(Activity context, OnItemClickedListener listener) {
        super(context, R.style.AppTheme_Dialog);
        mContext = context;
        mListener = listener;
        initDialog(context);
    }

    public ClassifyDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog(context);
    }

    protected ClassifyDialog(Activity context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initDialog(context);
    }

    private void initDialog(Activity context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.release_classify_dialog, null);
        textViewTitle = (TextView) view.findViewById(R.id.textView_classify_dialog_title);
        textViewNext = (TextView) view.findViewById(R.id.textView_classify_dialog_next);
        gridView = (GridView) view.findViewById(R.id.gridView_classify_dialog);
        adapter = new ClassifyDialogAdapter(mContext);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selected(position);
                // Next is enabled here, only once an item has been picked.
                textViewNext.setEnabled(true);
            }
        });
        textViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the selected item's id with a name built from the dialog title, so the
                // title Design and the item Logo give "Design - Logo".
                mListener.onItemClicked(adapter.getSelected().getId(), textViewTitle.getText() + " - " + adapter.getSelected().getName());
                dismiss();
            }
        });
        setContentView(view);
        getWindow().setWindowAnimations(R.style.UpDownAnimation);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets however the dialog closes, so the next showing starts with no item
                // selected and next disabled.
                ClassifyDialog.this.adapter.selected(-1);
                textViewNext.setEnabled(false);
            }
        });
    }

    /**
     * Sets the title that goes in front of the reported name, along with the grid items.
     */
    public void setData(List<ClassifyResponse> data, String title) {
        textViewTitle.setText(title);
        adapter.setData(data);
    }

    public interface OnItemClickedListener {
        void onItemClicked(int id, String name);
    }
}
