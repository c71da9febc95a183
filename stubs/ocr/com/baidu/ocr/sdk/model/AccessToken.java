// Stands in for Baidu OCR SDK's com.baidu.ocr.sdk.model.AccessToken (vendor SDK, not served); the
// stand-in service never hands one out.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
