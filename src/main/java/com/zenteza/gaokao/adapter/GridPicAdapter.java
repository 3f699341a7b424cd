/*
 * Lays out a post's picture thumbnails and opens the full picture viewer at the tapped index with
 * the whole list. Cell size depends on the picture count: a single picture is sized from its own
 * dimensions. Four pictures, or any other count, use a square cell one third of 70 percent of the
 * screen width.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Picture;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ScreenUtils;
import com.zenteza.gaokao.utils.ViewUtils;

public class GridPicAdapter extends CommonAdapter<Picture> {

    public GridPicAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResourse() {
        return R.layout.grid_pic_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        ImageView imageView = holder.getView(R.id.imageview);
        final Picture picture=getItem(position);
        View.OnClickListener mListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the whole picture list, so the user can page through all of them
                // from the tapped one.
                ActUtils.intentAdvert(getCtx(),getData(),position);
            }
        };
        imageView.setOnClickListener(mListener);
        // The count of all pictures, not this picture, chooses the layout.
        int size=getData().size();

        switch (size){
            case 1:
                imageView.setLayoutParams(getLayoutParamsWith1(picture));
                break;
            case 4:
                imageView.setLayoutParams(getLayoutParamsWith4());
                break;
            default:
                imageView.setLayoutParams(getLayoutParamsWithOther());
                break;
        }
        ViewUtils.setPic(picture);
        GKHelper.displayImage(picture.getSmallUrl(), imageView);
        return convertView;
    }

    /**
     * The grid width is the screen width minus 70dp. Landscape or square pictures take 3/5 of it
     * and portrait ones 2/5. The height is that width divided by the integer ratio
     * picWidth/picHeight. For example, on a 1080 px screen at density 3, 70dp is 210 px, so the
     * grid is 870 px. An 800x400 picture then gives radio 2, width 522 and height 261. A 500x400
     * picture gives radio 1, so it is square. Portrait pictures give radio 0, so their height
     * equals their width.
     */
    public LinearLayout.LayoutParams getLayoutParamsWith1(Picture picture){
        LinearLayout.LayoutParams lp=null;
        int padding=ScreenUtils.dip2px(getCtx(),70);
        int screenWidth=ScreenUtils.getScreenWidth(getCtx());
        int gridWidth=screenWidth-padding;
        int picWidth=ViewUtils.getWidth(picture.getLargeUrl());
        int picHeight=ViewUtils.getHeight(picture.getLargeUrl());
        int radio=0;
        if(picHeight!=0){
            radio=picWidth/picHeight;
        }
        if(picWidth>=picHeight){
            int distance=gridWidth*3/5;
            int h;
            if(radio!=0){
                h=distance/radio;
            }else{
                h=distance;
            }
            lp=new LinearLayout.LayoutParams(distance, h);
        }else{

            int distance=gridWidth*2/5;
            int h;
            if(radio!=0){
                h=distance/radio;
            }else{
                h=distance;
            }
            lp=new LinearLayout.LayoutParams(distance, h);
        }
        return lp;
    }

    /**
     * For example, a 1080 px screen gives a grid of 756 px and square cells of 252 px.
     */
    public LinearLayout.LayoutParams getLayoutParamsWith4(){
        LinearLayout.LayoutParams lp=null;
        int screenWidth=ScreenUtils.getScreenWidth(getCtx());
        int gridWidth=screenWidth*7/10;
        int distance=gridWidth/3;
        lp=new LinearLayout.LayoutParams(distance, distance);
        return lp;
    }

    /**
     * Uses the same formula as the four-picture case, so both give equal square cells.
     */
    public LinearLayout.LayoutParams getLayoutParamsWithOther(){
        LinearLayout.LayoutParams lp=null;
        int screenWidth=ScreenUtils.getScreenWidth(getCtx());
        int gridWidth=screenWidth*7/10;
        int distance=gridWidth/3;
        lp=new LinearLayout.LayoutParams(distance, distance);
        return lp;
    }
}
