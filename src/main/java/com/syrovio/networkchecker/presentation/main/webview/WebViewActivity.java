/*
 * Shows one page in a WebView. Companion.start puts the URL into the launching intent under
 * "path", and onCreate reads it back and loads it once the layout is set. Views are found through
 * a small per-activity cache.
 */
package com.syrovio.networkchecker.presentation.main.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syrovio.networkchecker.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewActivity
  extends Activity
{
  /**
   * Maps view ids to the views found by findViewById; created on the first lookup.
   */
  private HashMap viewCache;
  public static final WebViewActivity.Companion Companion = new WebViewActivity.Companion();

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    Intent localIntent = getIntent();
    if (localIntent != null) {
      String str = localIntent.getStringExtra("path");
      // A missing intent or "path" extra leaves the WebView blank.
      if (str != null)
        ((WebView)findCachedViewById(R.id.webView)).loadUrl(str);
    }
  }

  public View findCachedViewById(int paramInt)
  {
    if (this.viewCache == null)
      this.viewCache = new HashMap();
    // A null result is stored too but reads back as a miss, so that id is searched again next
    // time.
    Object localObject = (View)this.viewCache.get(Integer.valueOf(paramInt));
    if (localObject == null)
    {
      localObject = findViewById(paramInt);
      this.viewCache.put(Integer.valueOf(paramInt), localObject);
    }
    return (View)localObject;
  }

  /**
   * Holds the launcher; its single instance is exposed as Companion.
   */
  public static final class Companion
  {
    public final void start(Context context, String path)
    {
      // Both checks throw when the argument is null, before any intent is built.
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(path, "path");
      Intent localIntent = new Intent(context, WebViewActivity.class);
      localIntent.putExtra("path", path);
      context.startActivity(localIntent);
    }

    private Companion()
    {
    }
  }
}
