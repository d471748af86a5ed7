/*
 * Empty base class with no fields or methods; ModelImp extends it.
 */
package com.jaldatro.ep.wallet.mvp;

public class BaseModel {
}
