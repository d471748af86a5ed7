/*
 * Shows a MyVeonUserModel and accepts the HeadersCallbacks it reports to.
 */
package com.solvarel.myveon.headers;

import com.solvarel.myveon.MyVeonUserModel;

public interface HeadersView {
    void bind(MyVeonUserModel user);
    void setCallbacks(HeadersCallbacks callbacks);
}
