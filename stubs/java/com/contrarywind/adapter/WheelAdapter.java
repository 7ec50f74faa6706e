// Stand-in for the WheelView library (com.contrarywind): only the calls this project makes.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
