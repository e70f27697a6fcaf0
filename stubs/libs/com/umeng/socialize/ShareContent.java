// Stands in for Umeng share's content holder (com.umeng.socialize, not served here).
package com.umeng.socialize;

public class ShareContent {
    public Object mMedia;
}
