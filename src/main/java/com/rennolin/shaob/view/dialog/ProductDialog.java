/*
 * Shows a product card dialog anchored to the top of the screen: name and amount texts, an image
 * loaded from imageUrl by BitmapCacheUtil, a close button and an apply button. The constructor
 * stores every value in fields before calling initView, which reads them, so the views are filled
 * once at construction and later field changes do not reach them. Apply clicks go to the
 * View.OnClickListener passed in, and closing is left to the close button or dismiss(). Window
 * size and offset come from dimension resources.
 */
package com.rennolin.shaob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.BitmapCacheUtil;
import com.rennolin.shaob.sdff.R;

public class ProductDialog {
    Dialog dialog;
    View view;
    private String imageUrl;
    private ImageView iv_product;
    private RelativeLayout btn_close;
    private TextView btn_apply, tv_productName, tv_amount;
    private String productName, productAmount;
    private View.OnClickListener mOnClickListener;
    private Context mContext;
    private BitmapCacheUtil mBitmapCacheUtil;

    /**
     * The listener is invoked on each apply click without a null check, so a non-null one must be
     * passed.
     */
    public ProductDialog(Context context, String productName, String productAmount, String imageUrl, View.OnClickListener listener) {
        this.mContext = context;
        // Created before initView because the image load there depends on it.
        mBitmapCacheUtil = new BitmapCacheUtil(context);
        this.productName = productName;
        this.productAmount = productAmount;
        this.imageUrl = imageUrl;
        this.mOnClickListener = listener;

        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        initView(context);
    }

    private void initView(final Context context) {
        dialog = new Dialog(context, R.style.dialog_style);

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = factory.inflate(R.layout.dialog_layout_product, null);
        btn_close = view.findViewById(R.id.btn_close);
        iv_product = view.findViewById(R.id.iv_product);
        tv_productName = view.findViewById(R.id.tv_productName);
        tv_amount = view.findViewById(R.id.tv_amount);
        btn_apply = view.findViewById(R.id.btn_apply);

        tv_productName.setText(productName);
        tv_amount.setText(productAmount);
        try {
            // The first argument is the pixel size of R.dimen.xx58, and both color arguments are
            // the same resource; the surrounding try keeps a failed image load from aborting
            // dialog construction.
            mBitmapCacheUtil.display(mContext.getResources().getDimensionPixelSize(R.dimen.xx58), iv_product, imageUrl, R.color.F6F6F6, R.color.F6F6F6);
        } catch (Exception e) {
        }

        // Listeners are attached once the views are found and before the window is configured.
        initListener();

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;

        // With top gravity, lp.y is an offset down from the top edge, read from R.dimen.xx307.
        int marginTop = (int) context.getResources().getDimension(R.dimen.xx307);
        lp.y = marginTop;

        int width = (int) context.getResources().getDimension(R.dimen.xx934);
        int height = (int) context.getResources().getDimension(R.dimen.yy1102);
        lp.width = width;
        lp.height = height;

        dialog.getWindow().setAttributes(lp);
    }


    private void initListener() {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the dialog reference, so show() can reopen the same dialog, unlike
                // dismiss().
                dialog.dismiss();
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply does not close the dialog; the constructor's listener receives the tapped
                // view and decides what happens next.
                mOnClickListener.onClick(v);
            }
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Exceptions are swallowed, so a repeated call after the field is nulled does nothing.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Returns this so construction and showing can be chained.
     */
    public ProductDialog show() {
        dialog.show();
        return this;
    }

    /**
     * Exposes the image view and the apply button so the caller can restyle or rewire them after
     * construction.
     */
    public ImageView getIv_product() {
        return iv_product;
    }

    public TextView getBtn_apply() {
        return btn_apply;
    }
}
