/*
 * A settings row with an optional icon, a title, two optional summary lines, and either a switch
 * or an expand button at the end. The four-argument constructor reads XML attributes and calls
 * initView. initView fixes which trailing control is active and registers this class as the click
 * and checked-change listener. Every event is forwarded to the one OnClickWidgetListener given to
 * setCttListener, and events are dropped while none is set. The summary setters only act on
 * summaries enabled in XML.
 */
package com.lannedex.ble.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedex.ble.R;

@SuppressWarnings("unused")
public class SwitchWidget extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView icon;
    private TextView title, vSummer, hSummer;
    private ImageButton expand;
    private SwitchCompat switchCompat;
    /**
     * Read from XML once. showVSummer and showHSummer also gate the summary setters for the
     * widget's whole life.
     */
    private boolean showVSummer = false, showHSummer = false, isShowIcon = false, isSwitch = false;
    private CharSequence titleText = "", vSummerText = "", hSummerText = "";

    /**
     * The four-argument LinearLayout constructor needs API 21. Every shorter constructor chains
     * into this one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchWidget, defStyleAttr, defStyleRes);
        isShowIcon = attributes.getBoolean(R.styleable.SwitchWidget_sw_showIcon, false);
        isSwitch = attributes.getBoolean(R.styleable.SwitchWidget_sw_isSwitch, false);
        // getText returns null for unset attributes, replacing the "" field defaults.
        titleText = attributes.getText(R.styleable.SwitchWidget_sw_title);
        vSummerText = attributes.getText(R.styleable.SwitchWidget_sw_vSummer);
        hSummerText = attributes.getText(R.styleable.SwitchWidget_sw_hSummer);
        showVSummer = attributes.getBoolean(R.styleable.SwitchWidget_sw_showVSummer, false);
        showHSummer = attributes.getBoolean(R.styleable.SwitchWidget_sw_showHSummer, false);
        attributes.recycle();
        initView(context);
    }

    public SwitchWidget(Context context) {
        this(context, null);
    }

    public SwitchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootview = inflater.inflate(R.layout.switch_widget, this);

        icon = (ImageView) rootview.findViewById(R.id.switch_widget_icon);
        icon.setVisibility(isShowIcon ? VISIBLE : GONE);

        title = (TextView) rootview.findViewById(R.id.switch_widget_title);
        title.setText(titleText);

        vSummer = (TextView) rootview.findViewById(R.id.switch_widget_v_summer);
        vSummer.setText(vSummerText);
        hSummer = (TextView) rootview.findViewById(R.id.switch_widget_h_summer);
        hSummer.setText(hSummerText);

        // Clearing the text of a disabled summary makes the visibility test below depend on both
        // the flag and whether text was given. For example, showVSummer true with no sw_vSummer
        // leaves the line gone.
        if (!showVSummer) vSummerText = null;
        if (!showHSummer) hSummerText = null;
        vSummer.setVisibility(showVSummer && vSummerText != null ? VISIBLE : GONE);
        hSummer.setVisibility(showHSummer && hSummerText != null ? VISIBLE : GONE);
        switchCompat = (SwitchCompat) rootview.findViewById(R.id.switch_widget_switch);
        expand = (ImageButton) rootview.findViewById(R.id.switch_widget_expand);
        // Only one trailing control is active. In switch mode the enabled switch shows and the
        // expand button is hidden and disabled. Otherwise the expand button shows and is
        // clickable, and the switch is disabled.
        if (isSwitch) {
            switchCompat.setEnabled(true);
            switchCompat.setVisibility(VISIBLE);
            switchCompat.setOnCheckedChangeListener(this);
            // INVISIBLE rather than GONE keeps the hidden control's space in the layout.
            expand.setVisibility(INVISIBLE);
            expand.setEnabled(false);
        } else {
            switchCompat.setEnabled(false);
            switchCompat.setVisibility(INVISIBLE);
            // The listener is attached even though the switch is disabled, so checking it from
            // code through getSwitchCompat still reaches the listener.
            switchCompat.setOnCheckedChangeListener(this);
            expand.setVisibility(VISIBLE);
            expand.setEnabled(true);
            expand.setOnClickListener(this);
        }
        // Clicks on the row itself arrive in onClick and are reported as content-view clicks.
        setOnClickListener(this);
    }

    public void setTitle(int titleRes) {
        setTitle(getContext().getResources().getText(titleRes));
    }

    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void setvSummer(int vSummerRes) {
        setvSummer(getContext().getResources().getText(vSummerRes));
    }

    public void setvSummer(CharSequence vSummer) {
        // When showVSummer is false the call does nothing, whatever text is passed.
        if (showVSummer) {
            // The line is shown on first use because initView leaves it gone when no text came
            // from XML.
            if (this.vSummer.getVisibility() == GONE) this.vSummer.setVisibility(VISIBLE);
            this.vSummer.setText(vSummer);
        }
    }

    public void sethSummer(int hSummerRes) {
        sethSummer(getContext().getResources().getText(hSummerRes));
    }

    public void sethSummer(CharSequence hSummer) {
        // Same gating as the vertical summary: disabled in XML means the call is ignored.
        if (showHSummer) {
            if (this.hSummer.getVisibility() == GONE) this.hSummer.setVisibility(VISIBLE);
            this.hSummer.setText(hSummer);
        }
    }

    private OnClickWidgetListener cttListener;

    @Override
    public void onClick(View v) {
        // A click from the expand button is reported as an expand click, and any other source,
        // such as the row, as a content click.
        if (cttListener != null && v == expand) cttListener.onExpandClick(v);
        else if (cttListener != null) cttListener.onContentViewClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (cttListener != null)
            cttListener.onCheckedChanged(SwitchWidget.this, buttonView, isChecked);
    }

    /**
     * Callers can set the checked state through this, and such changes also reach the listener.
     */
    public SwitchCompat getSwitchCompat() {
        return switchCompat;
    }

    public void setCttListener(OnClickWidgetListener cttListener) {
        this.cttListener = cttListener;
    }

    /**
     * Receives every event of a SwitchWidget. Content and expand clicks come from onClick, switch
     * changes from onCheckedChanged.
     */
    public interface OnClickWidgetListener {
        void onContentViewClick(View v);

        void onExpandClick(View v);

        void onCheckedChanged(View mainView, CompoundButton buttonView, boolean isChecked);
    }
}
