/*
 * Keeps up to 20 Integer objects handed back through recycle. obtain removes one from the list
 * when any are held, but both of its branches return keyCode autoboxed, so a cached object is
 * never what it returns.
 */
package com.belrorex.app.youpiwords.keyboard;

import java.util.ArrayList;
import java.util.List;

public class IntegerPool {
    private final int capacity;
    private final List cache;

    public IntegerPool() {
        this.capacity = 20;
        this.cache = new ArrayList(capacity);
    }

    public Integer box(int i) {
        return i;
    }

    public void recycle(Integer i) {
        if (cache.size() < capacity) {
            cache.add(i);
        }
    }

    public Integer obtain(int keyCode) {
        Integer i;

        if (cache.size() == 0) {
            i = box(keyCode);
        } else {
            int idx = cache.size() - 1;

            cache.remove(idx);

            i = keyCode;
        }

        return i;
    }
}
