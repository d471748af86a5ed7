/*
 * Two-way item converter: subclasses supply mapItem and reverseItem, and the list methods apply
 * them element by element, keeping order.
 */
package ru.brivarix.feed_sdk.presentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Mapper<To, From> {
    public Mapper() {
    }

    public List<To> mapList(List<From> in) {
        // A null input gives null rather than an empty list; otherwise the result is a new list of
        // the same size, each position holding the mapped item.
        List out = null;
        if(in != null) {
            out = new ArrayList(in.size());
            Iterator iterator = in.iterator();

            while(iterator.hasNext()) {
                Object anIn = iterator.next();
                To toItem = this.mapItem((From) anIn);
                out.add(toItem);
            }
        }

        return out;
    }

    /**
     * Mirror of mapList using reverseItem, with the same null in, null out rule.
     */
    public List<From> reverseList(List<To> out) {
        List in = null;
        if(out != null) {
            in = new ArrayList(out.size());
            Iterator iterator = out.iterator();

            while(iterator.hasNext()) {
                Object anOut = iterator.next();
                From fromItem = this.reverseItem((To) anOut);
                in.add(fromItem);
            }
        }

        return in;
    }

    public abstract To mapItem(From item);

    public abstract From reverseItem(To item);
}
