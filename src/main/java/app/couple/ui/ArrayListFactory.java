/*
 * Returns a new empty ArrayList on each call and ignores its argument, as a factory for map
 * computeIfAbsent calls; mode only decides whether that argument must cast to Integer or String.
 */
package app.couple.ui;

import java.util.ArrayList;
import java.util.function.Function;

public final class ArrayListFactory implements Function {
    public final int mode;
    public ArrayListFactory(int mode) {
        this.mode = mode;
    }
    @Override
    public Object apply(Object _v) {
        switch(mode) {
            case 0:
                Integer row = (Integer)_v;
                return new ArrayList<Object>();
            default:
                String key = (String)_v;
                return new ArrayList<Object>();
        }
    }
}
