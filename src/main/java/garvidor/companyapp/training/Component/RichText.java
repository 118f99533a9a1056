package garvidor.companyapp.training.Component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

// a TextView that shows an HTML text with its pictures; a tap on a picture reports all the
// text's picture addresses and the index tapped
public class RichText extends AppCompatTextView {

    public interface OnImageClickListener {
        void imageClicked(List<String> imageUrls, int position);
    }

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String html, OnImageClickListener listener) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, source -> new UrlDrawable(source), null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.imageClicked(urls, position);
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }

    // a picture of the text: a placeholder box until Glide has loaded it (a video keeps the box)
    public class UrlDrawable extends ColorDrawable {
        public Drawable drawable;

        UrlDrawable(String source) {
            super(source.contains("ThisIsVideo") ? Color.DKGRAY : Color.LTGRAY);
            int width = (int) (200 * getResources().getDisplayMetrics().density);
            setBounds(0, 0, width, width * 9 / 16);
            if (source.contains("ThisIsVideo")) return;
            Glide.with(getContext()).load(source).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    resource.setBounds(getBounds());
                    drawable = resource;
                    invalidate();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
            else super.draw(canvas);
        }
    }
}
