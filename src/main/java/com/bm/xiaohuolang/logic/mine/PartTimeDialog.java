/*
 * Declares an empty class with no fields or methods.
 */
package com.bm.xiaohuolang.logic.mine;

public class PartTimeDialog {

}
