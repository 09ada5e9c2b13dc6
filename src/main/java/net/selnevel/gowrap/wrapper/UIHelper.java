/*
 * Static helpers build and style the wrapper's buttons, image buttons and rounded gradient
 * backgrounds, and make a click listener that opens a page in BrowserActivity. The text-button
 * builders share applyButtonStyle for typeface, size, color and shadow. They then set paddings,
 * compound icons and layout margins, and finish with setButtonBackground. Backgrounds come from
 * newGradient or newBackground, each a top-to-bottom GradientDrawable with a 1.5dp border and 6dp
 * corners, installed through an API-level check. Typefaces are looked up by name in a static cache
 * shared by all callers, and the enabled button gradient ends in the color from getAccentColor.
 */
package net.selnevel.gowrap.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.support.DisplayUtils;

/**
 * Helperfunctions for creating UI elements.
 */
public final class UIHelper {

    /**
     * Maps a typeface name to the Typeface built for it. getTypeface fills it lazily and nothing
     * clears it, so later lookups of a cached name reuse the same instance for the life of the
     * process.
     */
    private static final Map<String, Typeface> TYPEFACE_MAP = new HashMap<>();

    /**
     * Not instantiable; every member is static.
     */
    private UIHelper() {
    }

    /**
     * Prefers the accent color string from Wrapper.INSTANCE, parsed with Color.parseColor, so
     * "#FF8800" gives 0xFFFF8800. A null string, or one parseColor rejects, falls through to the
     * bundled accent color resource.
     */
    public static int getAccentColor(Context context) {
        String accentColor = Wrapper.INSTANCE.getAccentColor();
        if (accentColor != null) {
            try {
                return Color.parseColor(accentColor);
            } catch (Exception e) {
                // Handled below
            }
        }
        return context.getResources().getColor(R.color.net_selnevel_gowrap_accent_color);
    }

    /**
     * The five built-in names map to the matching Typeface constants. Any other name is treated as
     * a path inside the app's assets and loaded with createFromAsset. A null name throws
     * NullPointerException from the string switch.
     */
    public static Typeface createTypeface(Context context, String name) {
        Typeface typeface;
        switch (name) {
        case "DEFAULT":
            typeface = Typeface.DEFAULT;
            break;
        case "DEFAULT_BOLD":
            typeface = Typeface.DEFAULT_BOLD;
            break;
        case "MONOSPACE":
            typeface = Typeface.MONOSPACE;
            break;
        case "SANS_SERIF":
            typeface = Typeface.SANS_SERIF;
            break;
        case "SERIF":
            typeface = Typeface.SERIF;
            break;
        default:
            typeface = Typeface.createFromAsset(context.getAssets(), name);
        }
        return typeface;
    }

    /**
     * Returns the cached Typeface for the name, building and storing it on first request. An
     * exception from createTypeface propagates and leaves nothing cached.
     */
    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = TYPEFACE_MAP.get(name);
        if (typeface == null) {
            typeface = createTypeface(context, name);
            TYPEFACE_MAP.put(name, typeface);
        }
        return typeface;
    }

    /**
     * Reads the app-wide typeface name from a string resource and goes through the cache, so every
     * styled button shares one Typeface instance.
     */
    public static Typeface getTypeface(Context context) {
        Resources res = context.getResources();
        String typefaceName = res.getString(R.string.net_selnevel_gowrap_typeface);
        return getTypeface(context, typefaceName);
    }

    /**
     * Shared text styling: 12 in DIP units, so the user's font scale does not change it, a single
     * line, and a shadow offset 1dp right and 1dp down with a 1dp blur.
     */
    private static void applyButtonStyle(Context context, Button button) {
        Resources res = context.getResources();
        button.setTypeface(getTypeface(context));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        button.setTextColor(res.getColor(R.color.net_selnevel_gowrap_button_text_color));
        // View-start text alignment exists only from API 17, so older devices keep the default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            button.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        button.setShadowLayer(
                DisplayUtils.pxFromDp(context, 1), DisplayUtils.pxFromDp(context, 1),
                DisplayUtils.pxFromDp(context, 1),
                res.getColor(R.color.net_selnevel_gowrap_button_text_shadow_color)
        );
        button.setSingleLine(true);
    }

    /**
     * Builds a full-width button with an icon on the left and a title. With hasStore, the VIP icon
     * is added on the right and the right padding drops to 0; otherwise the right padding is 20dp.
     * disabled changes only the background gradient; the click listener is attached either way.
     */
    public static Button createButton(final Context context, final String tag,
            final int titleResId, final int iconResId, final View.OnClickListener onClick,
            final boolean hasStore, final boolean disabled) {
        final Button btn = new Button(context);
        btn.setTag(tag);
        applyButtonStyle(context, btn);
        Resources res = context.getResources();
        btn.setText(titleResId);
        btn.setCompoundDrawablePadding(DisplayUtils.pxFromDp(context, 16));
        btn.setOnClickListener(onClick);
        Drawable drawable = res.getDrawable(iconResId);
        if (hasStore) {
            btn.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, res.getDrawable(R.drawable.net_selnevel_gowrap_vip_icon), null);
            btn.setPadding(
                    DisplayUtils.pxFromDp(context, 9), DisplayUtils.pxFromDp(context, 4),
                    0, DisplayUtils.pxFromDp(context, 4)
            );
        } else {
            btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            btn.setPadding(
                    DisplayUtils.pxFromDp(context, 9), DisplayUtils.pxFromDp(context, 4),
                    DisplayUtils.pxFromDp(context, 20), DisplayUtils.pxFromDp(context, 4)
            );
        }
        setButtonBackground(btn, disabled);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The 6.5dp top margin separates stacked buttons. These params are LinearLayout params, so
        // the parent is expected to be a LinearLayout.
        layoutParams.setMargins(0, DisplayUtils.pxFromDp(context, 6.5f), 0, 0);
        btn.setLayoutParams(layoutParams);
        return btn;
    }

    /**
     * Icon-only variant: no text, no drawable padding, equal 9dp side padding and a width that
     * wraps the icon. It always gets the enabled gradient, and its 7dp top and 5dp right margins
     * space it from neighbours.
     */
    public static Button createButtonOnlyWithIcon(final Context context, final String tag,
            final int iconResId, final View.OnClickListener onClick) {
        final Button btn = new Button(context);
        btn.setTag(tag);
        applyButtonStyle(context, btn);
        final Resources res = context.getResources();
        btn.setCompoundDrawablePadding(DisplayUtils.pxFromDp(context, 0));
        btn.setOnClickListener(onClick);
        Drawable drawable = res.getDrawable(iconResId);
        btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        btn.setPadding(
                DisplayUtils.pxFromDp(context, 9), DisplayUtils.pxFromDp(context, 4),
                DisplayUtils.pxFromDp(context, 9), DisplayUtils.pxFromDp(context, 4)
        );
        setButtonBackground(btn);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                0, DisplayUtils.pxFromDp(context, 7), DisplayUtils.pxFromDp(context, 5), 0);
        btn.setLayoutParams(layoutParams);
        return btn;
    }

    /**
     * Applies the same setup as createButton to an existing Button and returns that same instance.
     * It differs in the 43dp right padding when hasStore is false. Calling it again replaces the
     * tag, listener, icons and background instead of adding to them.
     */
    public static Button setButton(final Context context, final Button btn,
            final String tag, final int titleResId, final int iconResId,
            final View.OnClickListener onClick, final boolean hasStore, boolean disabled) {
        btn.setTag(tag);
        applyButtonStyle(context, btn);
        Resources res = context.getResources();
        btn.setText(titleResId);
        btn.setCompoundDrawablePadding(DisplayUtils.pxFromDp(context, 16));
        btn.setOnClickListener(onClick);
        Drawable drawable = res.getDrawable(iconResId);
        if (hasStore) {
            btn.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, res.getDrawable(R.drawable.net_selnevel_gowrap_vip_icon), null);
            btn.setPadding(
                    DisplayUtils.pxFromDp(context, 9), DisplayUtils.pxFromDp(context, 4),
                    0, DisplayUtils.pxFromDp(context, 4)
            );
        } else {
            btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            btn.setPadding(
                    DisplayUtils.pxFromDp(context, 9), DisplayUtils.pxFromDp(context, 4),
                    DisplayUtils.pxFromDp(context, 43), DisplayUtils.pxFromDp(context, 4)
            );
        }
        setButtonBackground(btn, disabled);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, DisplayUtils.pxFromDp(context, 6.5f), 0, 0);
        btn.setLayoutParams(layoutParams);
        return btn;
    }

    /**
     * Interpolates one channel value linearly and rounds it. For example, start 200, end 50 and
     * ratio 1/3 give 200 + (-150 × 0.333…) = 150.
     */
    private static int calcColor(int start, int end, final float ratio) {
        return Math.round(start + ((end - start) * ratio));
    }

    /**
     * Creates a two-color vertical gradient whose top color lies a third of the way
     * from the start color to the end color.
     */
    public static GradientDrawable newGradient(Context context, int startColor, int endColor,
            int borderColor) {
        // Each ARGB channel is interpolated separately. With start 0xFF000000 and end 0xFFFFFFFF,
        // each color channel becomes 0 + 255/3 = 85, so the top is 0xFF555555 and the bottom is
        // the end color itself.
        final float ratio = 1.0f / 3.0f;
        int alpha = calcColor(Color.alpha(startColor), Color.alpha(endColor), ratio);
        int red = calcColor(Color.red(startColor), Color.red(endColor), ratio);
        int green = calcColor(Color.green(startColor), Color.green(endColor), ratio);
        int blue = calcColor(Color.blue(startColor), Color.blue(endColor), ratio);
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.argb(alpha, red, green, blue), endColor});
        // Border width and corner radius are converted from dp, so they keep their physical size
        // across densities; newBackground uses the same values.
        gd.setStroke(DisplayUtils.pxFromDp(context, 1.5f), borderColor);
        gd.setCornerRadius(DisplayUtils.pxFromDp(context, 6));
        return gd;
    }

    /**
     * Creates a four-color vertical gradient with the gradient color at the edges and
     * the center color in the middle.
     */
    public static GradientDrawable newBackground(Context context, int centerColor,
            int gradientColor, int borderColor) {
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{gradientColor, centerColor, centerColor, gradientColor});
        gd.setStroke(DisplayUtils.pxFromDp(context, 1.5f), borderColor);
        gd.setCornerRadius(DisplayUtils.pxFromDp(context, 6));
        return gd;
    }

    /**
     * Unlike the other builders, this skips applyButtonStyle and uses the drawable resource as the
     * whole background. Only a 5dp right margin separates it from the next view.
     */
    public static Button createIconButton(Context context, String tag, int resDrawableId,
            View.OnClickListener buttonListener) {
        final Button btn = new Button(context);
        btn.setTag(tag);
        btn.setOnClickListener(buttonListener);
        btn.setBackgroundResource(resDrawableId);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                0, 0, DisplayUtils.pxFromDp(context, 5),
                0);
        btn.setLayoutParams(layoutParams);
        return btn;
    }

    /**
     * Returns a listener, which matches the onClick parameter of the button builders. On click it
     * starts BrowserActivity with the URL in the "url" extra. REORDER_TO_FRONT brings an existing
     * BrowserActivity in the task forward instead of stacking another one.
     */
    public static View.OnClickListener openBrowser(final Context ctx, final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, BrowserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                ctx.startActivity(intent);
            }
        };
    }

    /**
     * The id is set so RelativeLayout position rules can refer to this view.
     */
    public static ImageButton createImageButton(Context context, int id, int resDrawableId) {
        final Resources resources = context.getResources();
        ImageButton imageButton = new ImageButton(context);
        imageButton.setId(id);
        imageButton.setImageDrawable(resources.getDrawable(resDrawableId));
        // A transparent background, so only the image shows.
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        return imageButton;
    }

    /**
     * Shorthand for the enabled look.
     */
    public static void setButtonBackground(View view) {
        UIHelper.setButtonBackground(view, false);
    }

    /**
     * The disabled look uses its own start and end color resources. The enabled look starts from
     * the normal start color and ends in getAccentColor, so a runtime accent from Wrapper tints
     * every enabled button. Both looks share the border color resource.
     */
    public static void setButtonBackground(View view, boolean disabled) {
        GradientDrawable gd;
        Context context = view.getContext();
        if (disabled) {
            gd = newGradient(
                    context,
                    context.getResources().getColor(
                            R.color.net_selnevel_gowrap_disabled_button_background_gradient_start_color),
                    context.getResources().getColor(
                            R.color.net_selnevel_gowrap_disabled_button_background_gradient_end_color),
                    context.getResources().getColor(R.color.net_selnevel_gowrap_button_border_color));
        } else {
            gd = newGradient(context,
                    context.getResources().getColor(
                            R.color.net_selnevel_gowrap_button_background_gradient_start_color),
                    UIHelper.getAccentColor(context),
                    context.getResources().getColor(R.color.net_selnevel_gowrap_button_border_color));
        }
        // setBackground exists only from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(gd);
        } else {
            view.setBackgroundDrawable(gd);
        }
    }

    /**
     * Dialog panels use the four-stop newBackground layout, with the center color in the middle
     * and the gradient color at the top and bottom edges, instead of the two-stop button gradient.
     */
    public static void setDialogBackground(View view) {
        Context context = view.getContext();
        UIHelper.setBackground(
                view,
                context.getResources().getColor(R.color.net_selnevel_gowrap_dialog_background_color),
                context.getResources().getColor(R.color.net_selnevel_gowrap_dialog_gradient_background_color),
                context.getResources().getColor(R.color.net_selnevel_gowrap_dialog_border_color));
    }

    /**
     * Wraps newBackground with the same API-level switch used for button backgrounds.
     */
    public static void setBackground(View view, int centerColor, int gradientColor,
            int borderColor) {
        GradientDrawable gd = newBackground(view.getContext(), centerColor, gradientColor, borderColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(gd);
        } else {
            view.setBackgroundDrawable(gd);
        }
    }

    /**
     * Same as setBackground but with the two-stop newGradient, so the top color lies a third of
     * the way from startColor to endColor.
     */
    public static void setBackgroundGradient(View view, int startColor, int endColor,
            int borderColor) {
        GradientDrawable gd = newGradient(view.getContext(), startColor, endColor, borderColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(gd);
        } else {
            view.setBackgroundDrawable(gd);
        }
    }

}
