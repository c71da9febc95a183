/*
 * Public fields for one message row, plus the SlideView that shows it.
 */
package com.rennevex.knxandinstitution.bean;

import com.rennevex.knxandinstitution.view.SlideView;

public class MessageBean {
    public String title,time,msg,state;
    public SlideView slideView;
}
