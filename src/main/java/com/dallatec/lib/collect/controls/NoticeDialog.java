/*
 * A plain dialog that shows one message in the blb_notice_no_bt layout and ignores outside
 * touches. Text passed to setContent or its aliases is stored and applied in onCreate, so it must
 * be set before the dialog is first shown. Calls made after that store the text but leave the view
 * unchanged.
 */
package com.dallatec.lib.collect.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

public final class NoticeDialog extends Dialog
{
  private String content;
  private TextView contentView;

  public NoticeDialog(Context context)
  {
    super(context);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.blb_notice_no_bt);
    setCanceledOnTouchOutside(false);
    this.contentView = ((TextView)findViewById(R.id.notice_content_blb));
    // With no content set, the layout's own text stays.
    if (this.content != null)
      this.contentView.setText(this.content);
  }

  public final void setContent(String content)
  {
    this.content = content;
  }

  /** The names the SDK's Holter notices call setContent by. */
  public final void setMessage(String content)
  {
    setContent(content);
  }

  public final void setNotice(String content)
  {
    setContent(content);
  }

  public final void setNoticeText(String content)
  {
    setContent(content);
  }
}
