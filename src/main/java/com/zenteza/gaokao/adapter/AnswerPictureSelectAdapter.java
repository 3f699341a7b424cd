/*
 * Supplies the grid of picked images on the answer publishing screen. One entry equal to
 * PublishAnswerActivity.addImage acts as an add tile. Each cell is sized from the screen width
 * divided by 3.5. Every other entry is loaded from local storage with a close button. Taps are
 * reported through an OnPublishClickListener that the owner sets with setOnPublishClickListener.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenteza.gaokao.PublishAnswerActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.listener.OnPublishClickListener;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ScreenUtils;

public class AnswerPictureSelectAdapter extends CommonAdapter<String> {
    /**
     * Holds the layout params built most recently; they are rebuilt on every bind.
     */
    private AbsListView.LayoutParams lp;
    private OnPublishClickListener publishClickListener;
    public AnswerPictureSelectAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResourse() {
        return R.layout.item_publish_grid_image;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {

        final String bean =getItem(position);
        ImageView imagePic = holder.getView(R.id.imgIcon);
        ImageView imageClose = holder.getView(R.id.imgClose);
        RelativeLayout mRoot = holder.getView(R.id.root);

        // The cell is square. For example, a 1080 px wide screen gives 1080/3.5 = 308 px after
        // truncation.
        lp=new AbsListView.LayoutParams((int)(ScreenUtils.getScreenWidth(getCtx())/3.5), (int)(ScreenUtils.getScreenWidth(getCtx())/3.5));
        mRoot.setLayoutParams(lp);

        // The sentinel tile shows the add icon and hides the close button. Any other string is
        // treated as a local image path.
        if(bean.equals(PublishAnswerActivity.addImage)){
            GKHelper.disPlayDrawable(R.drawable.icon_add_pick_image,imagePic);
            imageClose.setVisibility(View.GONE);
        }else if(!bean.equals(PublishAnswerActivity.addImage)){
            imageClose.setVisibility(View.VISIBLE);
            GKHelper.displaySdImage(list.get(position), imagePic);
        }
        View.OnClickListener mListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button reports the entry and its position for removal. A tap on the
                // icon calls addImage only for the sentinel tile, so tapping a picked photo does
                // nothing here.
                switch (view.getId()){
                    case R.id.imgClose:
                        if(publishClickListener!=null){
                            publishClickListener.removeImage(bean,position);
                        }
                        break;
                    case  R.id.imgIcon:
                        if(bean.equals(PublishAnswerActivity.addImage)&&publishClickListener!=null){
                            publishClickListener.addImage();
                        }
                        break;
                    default:break;
                }
            }
        };
        imageClose.setOnClickListener(mListener);
        imagePic.setOnClickListener(mListener);

        return convertView;
    }

    public void setOnPublishClickListener(OnPublishClickListener publishClickListener) {
        this.publishClickListener = publishClickListener;
    }
}
