/*
 * Binds answer entities to feed rows through the CommonAdapter base, which provides getItem,
 * getData, getCtx and the ViewHolder. getItemView fills one row from an Answer: user name and
 * avatar, badges, block title, time, counters, thumbnails, shortened content and the praising
 * users. It also wires one shared click listener that adds a praise, opens a user page or opens
 * the answer detail. upDateItem copies fresh counters from a given answer into the matching stored
 * one, and getLastSortId gives the sort id of the last answer held.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.AnswerDetailActivity;
import com.zenteza.gaokao.DetailActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.EaseSmileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ScreenUtils;
import com.zenteza.gaokao.utils.ViewUtils;
import com.zenteza.gaokao.view.AutoWrapFlowLayout;
import com.zenteza.gaokao.view.ScrollGridView;

import java.util.List;

public class AnswerAdapter extends CommonAdapter<Answer> {


    public AnswerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResourse() {
        return R.layout.answer_item;
    }

    /**
     * Returns the sort id of the last answer held, or null when the list is empty or reading it
     * throws, because the catch swallows every exception.
     */
    public String getLastSortId() {
        String sortId = null;
        try {
            List<Answer> list = getData();
            sortId = list.get(list.size() - 1).getSortId();
        } catch (Exception e) {

        }
        return sortId;
    }

    /**
     * Matches stored answers by article id and copies reply, read and praise counts, the praise
     * flag and the praising users from item. Each stored answer needs a non-null article id
     * because equals is called on it, and a redraw is requested for every match.
     */
    public void upDateItem(Answer item) {
        String articleId = item.getArticleId();
        List<Answer> list = getData();
        for (Answer answer : list) {
            if (answer.getArticleId().equals(articleId)) {
                answer.setReplyCount(item.getReplyCount());
                answer.setReadCount(item.getReadCount());
                answer.setPraise(item.getPraise());
                answer.setIsParise(item.getIsParise());
                answer.setPraiseUsers(item.getPraiseUsers());
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getItemView(int position, View convertView, final ViewHolder holder) {
        final Answer bean = getItem(position);
        final TextView tvUserName = holder.getView(R.id.tvName);
        final TextView tvBlockName = holder.getView(R.id.tvBlockName);
        final TextView tvContent = holder.getView(R.id.tvContent);
        final TextView tvTime = holder.getView(R.id.tvTime);
        final TextView tvPraiseCount = holder.getView(R.id.tvPraiseCount);
        final TextView tvMessageCount = holder.getView(R.id.tvMessageCount);
        final TextView tvShare = holder.getView(R.id.tvShare);
        final ImageView imgUserHead = holder.getView(R.id.imgUserHead);
        ScrollGridView gvThumbs = holder.getView(R.id.gvThumbs);
        final ImageView imFav = holder.getView(R.id.imFav);
        final ImageView imgCludeVip = holder.getView(R.id.imgCludeVip);
        final View imgJiemoWen = holder.getView(R.id.imgCludeChannel);
        final View lnParise = holder.getView(R.id.lnParise);
        final View lnShare = holder.getView(R.id.lnShare);
        final View lnMessage = holder.getView(R.id.lnMessage);
        final View lnUserDetail = holder.getView(R.id.lnUserDetail);
        final View lnPariseUsers = holder.getView(R.id.lnPariseUsers);
        // One listener serves every clickable part of the row and chooses the action from the
        // clicked view's id.
        View.OnClickListener mListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvPraiseCount:
                    case R.id.lnParise:
                        ViewUtils.addPraise(getCtx(), bean, holder);
                        break;
                    case R.id.tvName:
                    case R.id.imgUserHead:
                        // Without a user id there is no page to open, as the binding below shows.
                        if (bean.getUser() == null || bean.getUser().getUserId() == null) {
                            break;
                        }
                        // The signed-in user's own name or avatar opens their own detail page, and
                        // anyone else's opens that user's page.
                        if (bean.getUser().getUserId().equals(GKHelper.getUserId())) {
                            ActUtils.intentAct(getCtx(), DetailActivity.class);
                        } else {
                            ActUtils.intentOtherDetail(getCtx(), bean.getUser());
                        }
                        break;
                    // Any other id, which here is the row itself, opens the answer detail with
                    // this answer as the "answer_single" extra.
                    default:
                        Intent intent = new Intent();
                        intent.setClass(getCtx(), AnswerDetailActivity.class);
                        intent.putExtra("answer_single", bean);
                        getCtx().startActivity(intent);
                        break;
                }
            }
        };
        imgUserHead.setOnClickListener(mListener);
        tvUserName.setOnClickListener(mListener);
        tvPraiseCount.setOnClickListener(mListener);
        lnParise.setOnClickListener(mListener);
        convertView.setOnClickListener(mListener);
        LinearLayout view = holder.getView(R.id.lnUserTags);
        tvUserName.setText(ViewUtils.getUserName(bean.getUser()));
        // The avatar and badges are set only for a user with an id; otherwise the else branch
        // hides both badges.
        if (bean.getUser() != null && bean.getUser().getUserId() != null) {
            User u = bean.getUser();
            GKHelper.displayHeaderImage(u.getImageUrl(), imgUserHead);
            // A value of "1" shows the channel badge, "0" leaves it as it is, and every other
            // value hides it.
            switch (bean.getAt()) {
                case "0":
                    break;
                case "1":
                    imgJiemoWen.setVisibility(View.VISIBLE);
                    break;
                case "2":
                case "3":
                case "4":
                case "5":
                default:
                    imgJiemoWen.setVisibility(View.GONE);
                    break;
            }
            if (u.isCloudVIP()) {
                imgCludeVip.setVisibility(View.VISIBLE);
                // Cloud channel "1" or "2" gets one VIP icon, and any other channel gets the
                // generic cloud VIP icon.
                switch (u.getCloudChannel()) {
                    case "1":
                    case "2":
                        imgCludeVip.setImageResource(R.drawable.btn_jiemowenvip);
                        break;
                    default:
                        imgCludeVip.setImageResource(R.drawable.icon_cloudvip_block);
                        break;
                }
            } else {
                imgCludeVip.setVisibility(View.GONE);
            }
        } else {
            imgJiemoWen.setVisibility(View.GONE);
            imgCludeVip.setVisibility(View.GONE);
        }

        if (bean.getBlock() != null){
        	tvBlockName.setText(bean.getBlock().getTitle());
        }else{
        	tvBlockName.setText("");
        }

        // createTime must parse as a long; if it does not, the time text is left unchanged.
        try {
            tvTime.setText(ViewUtils.getTimeForChar(Long.valueOf(bean.getCreateTime())));
        } catch (NumberFormatException e) {
        }

        // The praise count text is replaced only when a praise value exists.
        if (!TextUtils.isEmpty(bean.getPraise())) {
            tvPraiseCount.setText(ViewUtils.getPariseCount(bean.getPraise()));
        }
        tvMessageCount.setText(bean.getReplyCount());
        ViewUtils.updatePariseView(imFav, bean.getIsParise());
        // Thumbnails are shown only when the advert URL is non-empty, and their layout then
        // depends on the picture count.
        if (TextUtils.isEmpty(bean.getAdvertUrl())) {
            gvThumbs.setVisibility(View.GONE);
        } else {
            gvThumbs.setVisibility(View.VISIBLE);
            // One picture gets a single full-width column indented 60 dp on the left and 10 dp on
            // the right.
            if (bean.getPictures().size() == 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                lp.leftMargin = ScreenUtils.dip2px(getCtx(), 60);
                lp.rightMargin = ScreenUtils.dip2px(getCtx(), 10);
                gvThumbs.setNumColumns(1);
                gvThumbs.setLayoutParams(lp);
            } else if (bean.getPictures().size() == 4) {
                gvThumbs.setNumColumns(2);
                // Four pictures form a 2 x 2 square sized from the screen height. For a 1920 px
                // screen, 1920 * 7 / 10 is 1344, and 1344 / 2.2 is about 610.9, cast down to 610
                // px per side.
                int distance = (int) ((ScreenUtils.getScreenHeight(getCtx()) * 7 / 10 / 2.2));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(distance, distance);
                lp.leftMargin = ScreenUtils.dip2px(getCtx(), 60);
                gvThumbs.setLayoutParams(lp);
            } else {
                // Any other picture count uses three columns with the same margins as the single
                // picture.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                lp.leftMargin = ScreenUtils.dip2px(getCtx(), 60);
                lp.rightMargin = ScreenUtils.dip2px(getCtx(), 10);
                gvThumbs.setNumColumns(3);
                gvThumbs.setLayoutParams(lp);
            }
            gvThumbs.initList(bean.getPictures());
        }

        gvThumbs.setOnTouchInvalidPositionListener(new ScrollGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int action) {
                return false;
            }
        });

        tvShare.setText(ViewUtils.getReadCount(bean));

        // A content size of 60 or more cuts the short content before its last '[', so "hello[ab"
        // shows as "hello". Smaller content, or content with no '[', is shown whole.
        int size = bean.getContentSize();
        String content = "";
        if (size < 60) {
            content = bean.getShortContent();
        } else {
            int index = bean.getShortContent().lastIndexOf("[");
            if (index != -1) {
                content = bean.getShortContent().substring(0, index);
            } else {
                content = bean.getShortContent();
            }
        }

        if (content != null) {
            tvContent.setText(EaseSmileUtils.getSmiledText(getCtx(), content));
            tvContent.setVisibility(View.VISIBLE);
        }

        // isActivity 0 shows the user, praise, message and share parts and hides empty content. A
        // value of 1 changes nothing, 2 forces the content visible, and any other value shows the
        // four parts.
        switch (bean.getIsActivity()) {
            case 0:
                lnUserDetail.setVisibility(View.VISIBLE);
                lnParise.setVisibility(View.VISIBLE);
                lnMessage.setVisibility(View.VISIBLE);
                lnShare.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(content)) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                break;
            case 2:
                tvContent.setVisibility(View.VISIBLE);
                break;
            default:
                lnUserDetail.setVisibility(View.VISIBLE);
                lnParise.setVisibility(View.VISIBLE);
                lnMessage.setVisibility(View.VISIBLE);
                lnShare.setVisibility(View.VISIBLE);
                break;
        }
        // With a praising-user list the helper fills the row; without one the flow layout is
        // emptied so no users from a previous binding remain.
        List<User> prases = bean.getPraiseUsers();
        if (prases != null) {
            ViewUtils.addManyPraiseLn(getCtx(), holder, prases);
        } else {
            AutoWrapFlowLayout layout = (AutoWrapFlowLayout) lnPariseUsers;
            layout.removeAllViews();
        }
        return convertView;
    }

}
