/*
 * Single-method callback that receives one value of the DATA type.
 */
package com.solvarel.binding;

public interface DataConsumer<DATA> {
    void accept(DATA data);
}
