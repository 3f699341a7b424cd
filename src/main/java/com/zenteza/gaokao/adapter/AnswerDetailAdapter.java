/*
 * Binds a two-section list for an answer thread. The first section is a single header built as an
 * AnswerDetailView. The second holds content rows inflated from a reply layout, each showing one
 * reply with its author, floor number, quoted parent reply and an optional picture. The header
 * view is created in the no-argument getHeaderItemView() and stored in a field, so that variant
 * must run before the positional overload refreshes it. When the reply list is empty, the content
 * slot is replaced by a freshly inflated loading layout showing either a spinner or a fixed
 * message. Header and row taps go to the inherited listener, while avatar, name and picture taps
 * open other screens directly.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.DetailActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.DoubleCommonAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.Picture;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.EaseSmileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ScreenUtils;
import com.zenteza.gaokao.utils.ViewUtils;
import com.zenteza.gaokao.view.AnswerDetailView;
import com.zenteza.gaokao.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailAdapter extends DoubleCommonAdapter<Answer> {
    /**
     * Lets the bind overload refresh the header later; it stays null until the no-argument
     * getHeaderItemView() has run.
     */
    private AnswerDetailView mAnswerDetailView;

    public AnswerDetailAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getHeaderItemView() {
        // Each call creates a new header view and replaces the one the field pointed to.
        mAnswerDetailView = new AnswerDetailView(mContext);
        return mAnswerDetailView;
    }


    @Override
    public int getContentItemResource() {
        return R.layout.item_replay_master;
    }

    @Override
    public View getHeaderItemView(int position, View convertView, ViewHolder headerHolder) {
        // The header is refreshed only when a value is present; otherwise it keeps what it last
        // showed.
        if (t!=null){
            mAnswerDetailView.initobject(t);
        }
        // The header tap is forwarded with no payload, unlike row taps, which pass the reply.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onItemHeaderClick();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getContentItemView(int position, View convertView, ViewHolder contentHolder) {

        // An empty list means there are no replies to show, so this branch builds a placeholder
        // instead of calling list.get(position).
        if (list.size()>0){
            final Answer bean=list.get(position);
            TextView tvTitle = ((TextView) contentHolder.getView(R.id.tvTitle));//消息
            TextView tvReply = ((TextView) contentHolder.getView(R.id.tvReply));
            TextView tvIsNormal = contentHolder.getView(R.id.tvIsNormal);
            TextView tvTime = contentHolder.getView(R.id.tvTime);
            TextView tvFloor = contentHolder.getView(R.id.tvFloor);
            TextView tvUserName = contentHolder.getView(R.id.tvUserName);
            TextView tvReplyContent = contentHolder.getView(R.id.tvReplyContent);
            ImageView imgPic = contentHolder.getView(R.id.imgUserHead);
            ImageView imgHead = contentHolder.getView(R.id.imgHead);

            // Rows whose article id is the string "-1" are hidden but still take a position.
            // VISIBLE is set again in the else branch because convertView may be recycled from a
            // hidden row.
            if (bean.getArticleId().equals("-1")) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                // createTime is parsed with Long.valueOf, so a non-numeric value throws
                // NumberFormatException.
                String time = ViewUtils.getTimeForChar(Long.valueOf(bean.getCreateTime()));
                String content = bean.getContent();
                // HTML line breaks become newlines and the "▓" marker is stripped before emoji
                // spans are applied.
                tvTitle.setText(EaseSmileUtils.getSmiledText(mContext, content.replace("<br/>", "\n").replace("▓","")));
                if (bean.getParentReply() != null) {
                    tvReplyContent.setVisibility(View.VISIBLE);
                    tvReplyContent.setText(EaseSmileUtils.getSmiledText(mContext, bean.getParentReply().getContent().replace("<br/>", "\n")));
                } else {
                    tvReplyContent.setVisibility(View.GONE);
                }
                tvTime.setText(time);

                // Both branches write the name and avatar, so a recycled row never keeps a
                // previous author.
                if (bean.getUser() != null) {
                    tvUserName.setText(ViewUtils.getUserName(bean.getUser()));
                    GKHelper.displayImage(bean.getUser().getImageUrl(), imgHead);
                } else {
                    tvUserName.setText("");
                    imgHead.setImageDrawable(null);
                }
                tvFloor.setText(bean.getFloor() + "楼");

                // Only the first image is shown. Its box is 300dp wide, and the height keeps the
                // image's aspect ratio. For example, a 600x400 image gives radio 1.5 and a height
                // of 300/1.5 = 200dp; both values are then converted to pixels.
                if (bean.getImages() != null && bean.getImages().size() > 0) {
                    imgPic.setVisibility(View.VISIBLE);
                    String imagePath = bean.getImages().get(0);
                    ViewGroup.LayoutParams lp = imgPic.getLayoutParams();

                    int width = ViewUtils.getWidth(imagePath);
                    int height = ViewUtils.getHeight(imagePath);
                    float radio = (float) width / height;
                    int meaW = 300;
                    int meaH = (int) (300 / radio);
                    int pW = ScreenUtils.dip2px(mContext, meaW);
                    int pH = ScreenUtils.dip2px(mContext, meaH);
                    lp.width = pW;
                    lp.height = pH;
                    imgPic.setLayoutParams(lp);

                    GKHelper.displayImage(imagePath, imgPic);
                } else {
                    imgPic.setVisibility(View.GONE);
                }

                // The badge shows only when the author's personGroup is exactly the string "100".
                if (bean.getUser() != null && "100".equals(bean.getUser().getPersonGroup())) {
                    tvIsNormal.setVisibility(View.VISIBLE);
                } else {
                    tvIsNormal.setVisibility(View.GONE);
                }

                // One listener serves every clickable part, switching on view id. The picture
                // opens a one-picture viewer. The avatar or name opens the own detail screen when
                // the author's id equals the logged-in user id, and the other-user screen
                // otherwise. Any other view, the reply text or the row itself, goes to the item
                // listener with this reply.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.imgUserHead:
                                List<Picture> list = new ArrayList<Picture>();
                                Picture picture = new Picture();
                                // A GONE view gets no clicks, and the picture view is visible only
                                // when images is non-empty.
                                picture.setLargeUrl(bean.getImages().get(0));
                                list.add(picture);
                                ActUtils.intentAdvert(mContext, list, 0);
                                break;
                            case R.id.imgHead:
                            case R.id.tvUserName:
                                if (bean.getUser() != null) {
                                    if (bean.getUser().getUserId().equals(GKHelper.getUserId())) {
                                        ActUtils.intentAct(mContext, DetailActivity.class);
                                    } else {
                                        ActUtils.intentOtherDetail(mContext, bean.getUser());
                                    }
                                }
                                break;
                            default:
                                if (mListener != null) {
                                    mListener.onItemClick(bean);
                                }
                                break;
                        }
                    }
                };
                imgHead.setOnClickListener(listener);
                tvUserName.setOnClickListener(listener);
                tvReply.setOnClickListener(listener);
                imgPic.setOnClickListener(listener);
                convertView.setOnClickListener(listener);
            }
        }else {
            // A new view is inflated instead of reusing convertView, and it is disabled so the
            // placeholder does not react to taps.
            convertView = getInflate().inflate(R.layout.loading_layout, null);
            convertView.setEnabled(false);
            LinearLayout mAnimLayout = (LinearLayout) convertView.findViewById(R.id.anim_layout);
            LoadingView mLoadingView = (LoadingView) convertView.findViewById(R.id.load_anin_view);
            // While loading, only the animated LoadingView is shown. After loading, the layout
            // shows the fixed warm_floor_master text instead.
            if (isLoading) {
                mLoadingView.setVisibility(View.VISIBLE);
                mAnimLayout.setVisibility(View.GONE);
            } else {
                TextView textView = (TextView) convertView.findViewById(R.id.loading_text);
                textView.setText(R.string.warm_floor_master);
                mAnimLayout.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mAnimLayout.setEnabled(false);
            }

        }
        return convertView;
    }






}
