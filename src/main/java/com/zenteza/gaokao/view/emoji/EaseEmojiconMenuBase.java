/*
 * Base LinearLayout for emoji menus that holds one listener, which subclasses notify when an emoji
 * or the delete image is clicked.
 */
package com.zenteza.gaokao.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenteza.gaokao.entity.EaseEmojicon;

/**
 * Base class of an emojicon menu.
 * You can extend this class to add more views.
 * 
 */
public class EaseEmojiconMenuBase extends LinearLayout{
    /**
     * Stays null until setEmojiconMenuListener is called, so subclasses must check it before
     * notifying.
     */
    protected EaseEmojiconMenuListener listener;
    
    public EaseEmojiconMenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseEmojiconMenuBase(Context context) {
        super(context);
    }
    
    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }
    

    /**
     * Callbacks that subclass menus send out: a chosen emoji, or a request to delete.
     */
    public interface EaseEmojiconMenuListener{
        
        void onExpressionClicked(EaseEmojicon emojicon);
        
        void onDeleteImageClicked();
    }
}
