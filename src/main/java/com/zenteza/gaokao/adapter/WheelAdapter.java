package com.zenteza.gaokao.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {
	
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    public T getItem(int index);
   
    /**
     * indexOf
     * return the index of wheel item text
     */
    public int indexOf(T item);

}
