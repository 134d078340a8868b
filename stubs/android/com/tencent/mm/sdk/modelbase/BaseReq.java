// Stand-in for the old WeChat SDK's BaseReq: the base type IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, whereas the SDK's BaseReq declares getType and checkArgs and carries a transaction
 * field.
 */
public abstract class BaseReq {
}
