/*
 * Binds rows in a list of replies. Each row shows the reply text, time, author and first image,
 * plus a quote of the parent article it answered. Tapping the reply button opens
 * OtherReplyActivity, and tapping anywhere else on the row opens AnswerDetailActivity. Both
 * receive the whole Answer under the extra "answer_single". It extends AnswerAdapter and overrides
 * only the row layout and the binding.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteza.gaokao.AnswerDetailActivity;
import com.zenteza.gaokao.OtherReplyActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.utils.EaseSmileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ViewUtils;

public class AnswerReplyAdapter extends AnswerAdapter {
    public AnswerReplyAdapter(Context ctx) {
        super(ctx);
    }


    @Override
    public int getItemResourse() {
        return R.layout.item_myreplay_message;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final Answer bean=getItem(position);
        TextView tvTime=((TextView)holder.getView(R.id.tvTime));
        TextView tvTitle=((TextView)holder.getView(R.id.tvTitle));
        TextView btnReply=((TextView)holder.getView(R.id.btnReply));
        TextView tvUserName = holder.getView(R.id.tvUserName);
        ImageView imgAdvert = holder.getView(R.id.imgAdvert);
        ImageView imgUserHead = holder.getView(R.id.imgUserHead);
        ImageView imgParentAdvert = holder.getView(R.id.imgParentAdvert);

        //我的帖子
        TextView tvParentArtileContent = holder.getView(R.id.tvParentArtileContent);
        TextView tvParentArticleUserName = holder.getView(R.id.tvParentArticleUserName);

        // The "▓" marker is removed first; newline conversion and emoji spans follow.
        String content= bean.getContent().replace("▓","");

        //消息
        tvTitle.setText(EaseSmileUtils.getSmiledText(mContext, content.replace("<br/>", "\n")));
        // createTime must be numeric text, since Long.valueOf throws NumberFormatException
        // otherwise.
        tvTime.setText(ViewUtils.getTimeForChar(Long.valueOf(bean.getCreateTime())));
        tvUserName.setText(ViewUtils.getUserName(bean.getUser()));
        // With no user, the avatar view is left as it was.
        if (bean.getUser()!=null){
            GKHelper.displayHeaderImage(bean.getUser().getImageUrl(),imgUserHead);
        }
        //我的帖子
        if (bean.getParentArticle()==null){
            tvParentArtileContent.setText(null);
            tvParentArticleUserName.setText(null);
        }else {
            // A parent whose isActivity is 2 is quoted by its content; any other value quotes its
            // title. In the quote, line breaks are dropped rather than turned into newlines as in
            // the reply text.
            switch (bean.getParentArticle().getIsActivity()) {
                case 2:
                    tvParentArtileContent.setText(EaseSmileUtils.getSmiledText(mContext, bean.getParentArticle().getContent().replace("<br/>", "").replace("▓","")));
                    break;
                default:
                    tvParentArtileContent.setText(EaseSmileUtils.getSmiledText(mContext, bean.getParentArticle().getTitle().replace("<br/>", "").replace("▓","")));
                    break;
            }
            // The parent author's name is prefixed with "@", so it reads as a mention.
            tvParentArticleUserName.setText("@"+ ViewUtils.getUserName(bean.getParentArticle().getUser()));
            // Only the parent's first image is shown.
            if (bean.getParentArticle()!=null&&bean.getParentArticle().getImages()!=null&&bean.getParentArticle().getImages().size()>0){
                imgParentAdvert.setVisibility(View.VISIBLE);
                GKHelper.displayImage(bean.getParentArticle().getImages().get(0), imgParentAdvert);
            }else {
                imgParentAdvert.setVisibility(View.GONE);
            }
        }

        // Only the reply's own first image is shown; with no images the view is hidden.
        if (bean.getImages()!=null&&bean.getImages().size()>0){
            GKHelper.displayImage(bean.getImages().get(0), imgAdvert);
            imgAdvert.setVisibility(View.VISIBLE);
        }else {
            imgAdvert.setVisibility(View.GONE);
        }
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btnReply opens the reply screen. Every other view, which here is only the row
                // itself, opens the answer detail screen.
                switch (view.getId()){
                    case R.id.btnReply:
                        Intent intent = new Intent();
                        intent.setClass(getCtx(), OtherReplyActivity.class);
                        // putExtra with an object requires Answer to be Serializable or
                        // Parcelable.
                        intent.putExtra("answer_single", bean);
                        getCtx().startActivity(intent);
                        break;
                    default:
                        Intent intent1 = new Intent();
                        intent1.setClass(getCtx(), AnswerDetailActivity.class);
                        intent1.putExtra("answer_single", bean);
                        getCtx().startActivity(intent1);
                        break;
                }

            }
        };
        convertView.setOnClickListener(listener);
        btnReply.setOnClickListener(listener);

        return convertView;
    }



}
