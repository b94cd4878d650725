/*
 * Draws one task row as a custom View: a status icon with vertical connector lines, a centred
 * start time, and a header that expands to show settings text, a hint and side-by-side delete and
 * edit buttons. A TaskItemViewModel feeds it through observables that are subscribed on the first
 * onMeasure after attachment. Each update rebuilds a StaticLayout and recomputes the shared
 * offsets settingsTop, actionTop and actionBottom, which the next measure turns into hit rects. A
 * tap on the header toggles expansion by animating collapsedHeight, minHeight and the background
 * colour, and taps on the buttons run the view model's commands. setViewModel must be called
 * before the first draw, because drawActionButtons dereferences viewModel.
 */
package com.telvivel.homeconnect.app.widgets;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.TaskItemViewModel;

import ma.bindings.BindingManager;
import ma.bindings.command.Command;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskItem extends View {
	private static final String LIGHT_FONT_FAMILY = "sans-serif-light";
	private static final int BASE_WIDTH_DP = 100;
	private static final int TIME_TEXT_WIDTH_DP = 60;
	private static final int TIME_TEXT_OFFSET_DP = 30;
	private static final int LINE_WIDTH_DP = 1;
	private static final int TEXT_SIZE_DP = 15;
	private static final int SUB_TEXT_SIZE_DP = 12;
	private static final int RIGHT_PADDING_DP = 9;
	private static final long ANIMATION_DURATION_MS = 200;
	private static final Logger LOG = LoggerFactory.getLogger(TaskItem.class);

	/**
	 * Holds every view-model subscription made by bindViewModel; it is cleared before each rebind
	 * and on detach, so at most one set of subscriptions is live.
	 */
	private final BindingManager subscriptions = new LoggingBinder();
	// STYLE
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint secondaryBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deleteBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint editBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint renameIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deleteIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unusedRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint settingsTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint areaNamePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint hintTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint deleteLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint editLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixels a finger may travel from downPoint before a move drops the gesture; read from
	 * ViewConfiguration in initialize.
	 */
	private int touchSlop = 0;
	private ResourceHelper resources;

	private int measuredWidth;
	/**
	 * Bottom edge of the header background; starts equal to rowHeight and is animated between
	 * rowHeight and actionTop by expand and collapse.
	 */
	private int collapsedHeight;
	/**
	 * Height requested by onMeasure; starts at the control height plus spaceXs and is animated to
	 * actionBottom plus spaceXs on expand.
	 */
	private int minHeight;
	private int rowHeight;
	private int spaceXs;
	private int spaceS;
	private int spaceM;
	private int timeTextWidth;
	private int timeTextOffset;
	private final RectF itemRect = new RectF();
	private final RectF collapsedRect = new RectF();
	private final RectF deleteRect = new RectF();
	private final RectF editRect = new RectF();
	private final PointF touchPoint = new PointF();
	private final PointF downPoint = new PointF();
	private final Rect textBounds = new Rect();
	private int dividerPadding;
	private int contentLeft;
	/**
	 * Stay 0 until setProgramSettings runs, so before that the delete and edit rects have zero
	 * height and receive no touches.
	 */
	private int settingsTop;
	private int actionTop;
	private int actionBottom;
	/**
	 * Bottom of the outline stroke and end point of the lower connector line; the control height
	 * when collapsed, actionBottom once expanded.
	 */
	private int currentBottom;
	private int hintHeight;
	private Bitmap statusIcon;
	private Bitmap expandIcon = BitmapFactory.decodeResource(getResources(), R.drawable.button_expand_task_indicator);
	/**
	 * The draw methods read bitmaps only from here, keyed by drawable id; the expand-indicator key
	 * holds whichever toggle icon is current and the task-ready key holds the current status icon
	 * for every state.
	 */
	private final Map<Integer, Bitmap> bitmapCache = MapUtils.mapOf();

	// TEXT
	private String timeText;
	private String areaName;
	private String programSettingsText;
	private String programHint;
	@Nullable
	private StaticLayout areaNameLayout;
	private StaticLayout settingsLayout;
	private StaticLayout hintLayout;
	@Nullable
	private StaticLayout timeLayout;
	private StaticLayout deleteLabelLayout;
	private StaticLayout editLabelLayout;
	/**
	 * Static, so all rows share the two button labels, and every initialize call reassigns them.
	 */
	private static String deleteText;
	private static String editText;

	// STATE
	private boolean pressed = false;
	private boolean expanded = false;
	private boolean showTopLine = true;
	private boolean showSubLine = true;
	@ColorInt
	private int stateColor;
	private boolean deleteDisabled = false;
	private boolean editDisabled = false;
	/**
	 * False until the first onMeasure binds the view model; reset on detach so measuring after
	 * reattachment binds again.
	 */
	private boolean rectsReady = false;

	public TaskItem(Context context) {
		super(context);
		initialize();
	}

	public TaskItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private TaskItemViewModel viewModel;

	/**
	 * Only stores the model; subscription waits for the next onMeasure with rectsReady false, so a
	 * model set after that stays unbound until the view is detached and measured again.
	 */
	public void setViewModel(TaskItemViewModel viewModel) {
		this.viewModel = viewModel;
	}

	/**
	 * Converts the dp constants to pixels, configures every paint, decodes the icons into
	 * bitmapCache and builds the two button label layouts; both constructors call it, before any
	 * view model exists.
	 */
	public void initialize() {
		resources = Bootstrapper.getInstance().getAssetReader();
		deleteText = resources.getString(R.string.appliance_cleaningrobot_task_overview_delete_button);
		editText = resources.getString(R.string.appliance_cleaningrobot_task_overview_edit_button);
		int strokeWidth = resources.scaleToDensity(LINE_WIDTH_DP);
		contentLeft = resources.scaleToDensity(BASE_WIDTH_DP);
		collapsedHeight = resources.getDimensionPixels(R.dimen.control_height);
		rowHeight = collapsedHeight;
		currentBottom = resources.getDimensionPixels(R.dimen.control_height);
		int textSize = resources.scaleToDensity(TEXT_SIZE_DP);
		int subTextSize = resources.scaleToDensity(SUB_TEXT_SIZE_DP);
		spaceXs = resources.getDimensionPixels(R.dimen.space_xs);
		spaceS = resources.getDimensionPixels(R.dimen.space_s);
		spaceM = resources.getDimensionPixels(R.dimen.space_m);
		dividerPadding = resources.scaleToDensity(RIGHT_PADDING_DP);
		timeTextWidth = resources.scaleToDensity(TIME_TEXT_WIDTH_DP);
		timeTextOffset = resources.scaleToDensity(TIME_TEXT_OFFSET_DP);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
		secondaryBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
		secondaryBackgroundPaint.setStyle(Paint.Style.FILL);
		deleteBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
		deleteBackgroundPaint.setStyle(Paint.Style.FILL);
		editBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
		editBackgroundPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(resources.getColorDeprecated(R.color.gray4));
		strokePaint.setStrokeWidth(strokeWidth);
		// Alpha 0 hides the outline and the divider while collapsed; expand raises it to 100 and
		// collapse sets it back to 0.
		strokePaint.setAlpha(0);
		separatorPaint.setColor(Color.WHITE);
		separatorPaint.setStrokeWidth(strokeWidth);
		separatorPaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(resources.getColorDeprecated(R.color.gray4));
		areaNamePaint.setTextSize(textSize);
		areaNamePaint.setColor(resources.getColorDeprecated(R.color.blue3));
		unusedRedPaint.setColor(Color.RED);
		unusedRedPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setTypeface(Typeface.create(LIGHT_FONT_FAMILY, Typeface.NORMAL));
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(resources.getColorDeprecated(R.color.blue3));
		hintTextPaint.setTextSize(subTextSize);
		settingsTextPaint.setTypeface(Typeface.create(LIGHT_FONT_FAMILY, Typeface.NORMAL));
		settingsTextPaint.setTextSize(textSize);
		deleteLabelPaint.setTextSize(textSize);
		deleteLabelPaint.setTypeface(Typeface.create(LIGHT_FONT_FAMILY, Typeface.NORMAL));
		deleteLabelPaint.setColor(resources.getColorDeprecated(R.color.blue3));
		editLabelPaint.setTextSize(textSize);
		editLabelPaint.setTypeface(Typeface.create(LIGHT_FONT_FAMILY, Typeface.NORMAL));
		editLabelPaint.setColor(resources.getColorDeprecated(R.color.blue3));
		Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete_icon);
		bitmapCache.put(R.drawable.delete_icon, deleteIcon);
		Bitmap renameIcon = BitmapFactory.decodeResource(getResources(), R.drawable.rename_icon);
		bitmapCache.put(R.drawable.rename_icon, renameIcon);
		bitmapCache.put(R.drawable.button_expand_task_indicator, expandIcon);
		statusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.cleaningrobot_task_ready);
		bitmapCache.put(R.drawable.cleaningrobot_task_ready, statusIcon);
		// Each label layout is twice as wide as the measured text so it fits on one line, e.g.
		// text 80 px wide gets a 160 px layout. These first layouts use labelPaint;
		// applyDeleteEnabled and applyEditEnabled rebuild them with their own paints.
		deleteLabelPaint.getTextBounds(deleteText, 0, deleteText.length(), textBounds);
		deleteLabelLayout = new StaticLayout(deleteText, labelPaint, textBounds.width() * 2,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
		editLabelPaint.getTextBounds(editText, 0, editText.length(), textBounds);
		editLabelLayout = new StaticLayout(editText, labelPaint, textBounds.width() * 2,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
		// Initial requested height is one control row plus the small gap below it.
		minHeight = currentBottom + spaceXs;
		expanded = false;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * True from a down to the next up inside the header or an enabled button.
	 */
	public boolean isTouching() {
		return pressed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Rects are set from the raw spec size before the mode is checked, using actionTop and
		// actionBottom as they stand now.
		setRectsDependingOnWidth(widthSpecSize);
		int desiredHeight = minHeight;
		if(widthSpecMode == MeasureSpec.EXACTLY) {
			measuredWidth = widthSpecSize;
		}else if(widthMeasureSpec == MeasureSpec.AT_MOST) {
			measuredWidth = widthSpecSize;
		}else {
			measuredWidth = Math.max(getSuggestedMinimumWidth(), widthSpecSize);
		}
		// EXACTLY takes the parent's size, AT_MOST caps minHeight (minHeight 150 with a 120 limit
		// gives 120), and UNSPECIFIED keeps at least the suggested minimum.
		if(heightSpecMode == MeasureSpec.EXACTLY) {
			desiredHeight = heightSpecSize;
		}else if (heightSpecMode == MeasureSpec.AT_MOST) {
			desiredHeight = Math.min(heightSpecSize, desiredHeight);
		}else {
			desiredHeight = Math.max(getSuggestedMinimumHeight(), desiredHeight);
		}
		setMeasuredDimension(measuredWidth, desiredHeight);
		// Binding runs after measuredWidth is assigned, and the setters it triggers size their
		// layouts from that width.
		if(!rectsReady) {
			bindViewModel();
			rectsReady = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops all observable subscriptions so no updates reach a detached view.
		subscriptions.unbindAll();
		rectsReady = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Later calls paint over earlier ones, so the header background and its text are drawn on
		// top of the action buttons where they overlap.
		super.onDraw(canvas);
		drawActionButtons(canvas);
		drawAreaName(canvas);
		drawDivider(canvas);
		drawStatusIcon(canvas);
		drawTimeText(canvas);
	}

	/**
	 * Hit testing goes in order: header, enabled delete rect, enabled edit rect. Moving farther
	 * than touchSlop from downPoint returns false, e.g. down (10,10) and move (13,14) is 5 px and
	 * is kept when touchSlop is 8.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchPoint.set(event.getX(), event.getY());
		if (collapsedRect.contains(touchPoint.x, touchPoint.y)) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downPoint.set(touchPoint);
					pressed = true;
					break;
				// Each up in the header toggles expansion, so two taps expand and collapse again.
				case MotionEvent.ACTION_UP:
					pressed = false;
					if (!expanded) {
						expand();
						expanded = true;
					} else {
						collapse();
						expanded = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					double distance = Math.sqrt(Math.pow(downPoint.x - touchPoint.x, 2) + Math.pow(downPoint.y - touchPoint.y, 2));
					if (distance > touchSlop) {
						return false;
					}
					break;
			}
		}else if(deleteRect.contains(touchPoint.x, touchPoint.y) && !deleteDisabled) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pressed = true;
					downPoint.set(touchPoint);
					deleteBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray3));
					invalidate();
					break;
				// The command runs only when expanded; the highlight set on down is cleared only
				// in that case.
				case MotionEvent.ACTION_UP:
					pressed = false;
					if(expanded) {
						executeDelete();
						deleteBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
						invalidate();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					double distance = Math.sqrt(Math.pow(downPoint.x - touchPoint.x, 2) + Math.pow(downPoint.y - touchPoint.y, 2));
					editBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
					invalidate();
					// Unlike the header and edit cases, the move result here is returned directly:
					// true within touchSlop, false beyond it.
					return distance <= touchSlop;
			}
		}else if(editRect.contains(touchPoint.x, touchPoint.y) && !editDisabled) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pressed = true;
					downPoint.set(touchPoint);
					editBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray3));
					invalidate();
					break;
				case MotionEvent.ACTION_UP:
					pressed = false;
					if(expanded) {
						executeEdit();
						editBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
						invalidate();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					double distance = Math.sqrt(Math.pow(downPoint.x - touchPoint.x, 2) + Math.pow(downPoint.y - touchPoint.y, 2));
					if (distance > touchSlop) {
						return false;
					}
			}
		}else if(!editRect.contains(touchPoint.x, touchPoint.y) && !editDisabled) {
			editBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
			invalidate();
		}else if(!deleteRect.contains(touchPoint.x, touchPoint.y) && !deleteDisabled) {
			deleteBackgroundPaint.setColor(resources.getColorDeprecated(R.color.gray2));
			invalidate();
		}else {
			return false;
		}
		return true;
	}

	public void setTopLineGone() {
		showTopLine = false;
		invalidate();
	}

	public void setSubLineGone() {
		showSubLine = false;
		invalidate();
	}

	/**
	 * itemRect spans one row from contentLeft to the right edge and is split at its midpoint; with
	 * width 1080 and contentLeft 300, delete covers 300–690 and edit 690–1080.
	 */
	private void setRectsDependingOnWidth(int measuredWidth) {
		itemRect.set(contentLeft, 0, measuredWidth, rowHeight);
		deleteRect.set(contentLeft, actionTop, contentLeft + itemRect.width() / 2, actionBottom);
		editRect.set(contentLeft + itemRect.width() / 2, actionTop, measuredWidth, actionBottom);
		collapsedRect.set(contentLeft, 0, measuredWidth, collapsedHeight);
	}

	/**
	 * Every stream is subscribed on the computation scheduler and delivered on the main thread,
	 * where the handlers touch paints and layouts; unbindAll first keeps a repeated bind from
	 * doubling the handlers.
	 */
	private void bindViewModel() {
		subscriptions.unbindAll();

		if(viewModel != null) {
			subscriptions.trackOn(viewModel.getDeleteCommand().canExecute(), this::applyDeleteEnabled,
					Schedulers.computation(), AndroidSchedulers.mainThread());
			subscriptions.trackOn(viewModel.getEditCommand().canExecute(), this::applyEditEnabled,
					Schedulers.computation(), AndroidSchedulers.mainThread());
			subscriptions.trackOn(viewModel.getAreaNames(), this::setAreaName, Schedulers.computation(),
					AndroidSchedulers.mainThread());
			subscriptions.trackOn(viewModel.getProgramHint(), this::setProgramHint,
					Schedulers.computation(), AndroidSchedulers.mainThread());
			subscriptions.trackOn(viewModel.getProgramSettingsText(), this::setProgramSettings,
					Schedulers.computation(), AndroidSchedulers.mainThread());
			subscriptions.trackOn(viewModel.getTaskStartTimeText(), text -> {
				setTimeText(text);
				// setTimeText does not request layout itself, so the handler does it here.
				requestLayout();
			}, Schedulers.computation(), AndroidSchedulers.mainThread());
			subscriptions.trackOn(viewModel.getTaskState(), this::applyTaskState, Schedulers.computation(),
					AndroidSchedulers.mainThread());
		}
	}

	/**
	 * The argument is a primitive, so one of the two branches always runs. The layout is rebuilt
	 * so the label draws with deleteLabelPaint, whose colour now shows the enabled state.
	 */
	private void applyDeleteEnabled(boolean deleteEnabled) {
		if(Boolean.FALSE.equals(deleteEnabled)) {
			deleteDisabled = true;
			deleteLabelPaint.setColor(resources.getColorDeprecated(R.color.blue3_50_percent));
			deleteIconPaint.setColor(resources.getColorDeprecated(R.color.blue3_50_percent));
		}else if(Boolean.TRUE.equals(deleteEnabled)) {
			deleteDisabled = false;
			deleteLabelPaint.setColor(resources.getColorDeprecated(R.color.blue3));
			deleteIconPaint.setColor(resources.getColorDeprecated(R.color.blue3));
		}
		deleteLabelPaint.getTextBounds(deleteText, 0, deleteText.length(), textBounds);
		deleteLabelLayout = new StaticLayout(deleteText, deleteLabelPaint, textBounds.width() * 2,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
		requestLayout();
	}

	/**
	 * Like applyDeleteEnabled, the edit label layout is rebuilt with editLabelPaint so its colour
	 * follows the enabled state.
	 */
	private void applyEditEnabled(boolean editEnabled) {
		if(Boolean.FALSE.equals(editEnabled)) {
			editDisabled = true;
			editLabelPaint.setColor(resources.getColorDeprecated(R.color.blue3_50_percent));
			renameIconPaint.setColor(resources.getColorDeprecated(R.color.blue3_50_percent));
		}else if(Boolean.TRUE.equals(editEnabled)) {
			editDisabled = false;
			editLabelPaint.setColor(resources.getColorDeprecated(R.color.blue3));
			renameIconPaint.setColor(resources.getColorDeprecated(R.color.blue3));
		}
		editLabelLayout = new StaticLayout(editText, editLabelPaint, textBounds.width() * 2,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
		requestLayout();
	}

	/**
	 * A null name becomes empty text; the layout is as wide as the content area minus spaceM, e.g.
	 * 1080 − 300 − 48 = 732 px.
	 */
	private void setAreaName(@NonNull String areaName) {
		if(areaName != null) {
			this.areaName = areaName;
		}else {
			this.areaName = "";
		}
		areaNameLayout = new StaticLayout(this.areaName, areaNamePaint, measuredWidth - contentLeft - spaceM,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
		requestLayout();
	}

	private void setProgramHint(@NonNull String programHint) {
		if(programHint != null) {
			this.programHint = programHint;
		}else {
			this.programHint = "";
		}

		hintLayout = new StaticLayout(this.programHint, hintTextPaint, measuredWidth - contentLeft - spaceM,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
		// The height leaves out the layout's font padding and adds one spaceM. Once settings text
		// is present, actionTop is recomputed here as well.
		hintHeight = hintLayout.getHeight() - hintLayout.getBottomPadding() - hintLayout.getTopPadding() + spaceM;
		if(settingsLayout != null) {
			actionTop = settingsTop + hintHeight;
			actionBottom = actionTop + rowHeight;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * settingsTop sits below the header, two spaceM gaps and the settings text, e.g. 144 + 96 + 60
	 * = 300; a hint height of 50 then gives actionTop 350 and actionBottom 494. If the hint
	 * arrives later, setProgramHint redoes the last two steps.
	 */
	private void setProgramSettings(@NonNull String programSettings) {
		if(programSettings != null) {
			this.programSettingsText = programSettings;
		}else {
			programSettingsText = "";
		}
		settingsLayout = new StaticLayout(this.programSettingsText, settingsTextPaint, measuredWidth - contentLeft - spaceM,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
		settingsTop = rowHeight + (spaceM * 2) + settingsLayout.getHeight();
		actionTop = settingsTop + hintHeight;
		actionBottom = actionTop + rowHeight;
		requestLayout();
		invalidate();
	}

	/**
	 * ALERT turns the state colour red; DONE and every other state use blue. The status icon is
	 * swapped and the hint text takes the state colour.
	 */
	private void applyTaskState(TaskItemViewModel.State taskState) {
		switch (taskState) {
		case ALERT:
			stateColor = resources.getColorDeprecated(R.color.red1);
			showAlertIcon();
			break;
		case DONE:
			stateColor = resources.getColorDeprecated(R.color.blue3);
			showDoneIcon();
			break;
		default:
			stateColor = resources.getColorDeprecated(R.color.blue3);
			showReadyIcon();
			break;
		}
		hintTextPaint.setColor(stateColor);
		requestLayout();
		invalidate();
	}

	/**
	 * Relies on viewModel being set; only the command is checked for null.
	 */
	private void executeDelete() {
		Command deleteCommand = viewModel.getDeleteCommand();

		if(deleteCommand != null) {
			deleteCommand.execute();
		}
	}

	private void executeEdit() {
		Command editCommand = viewModel.getEditCommand();

		if(editCommand != null) {
			editCommand.execute();
		}
	}

	/**
	 * The time text is centred inside a fixed timeTextWidth column.
	 */
	private void setTimeText(String timeText) {
		this.timeText = timeText;
		this.timeLayout = new StaticLayout(this.timeText, settingsTextPaint, timeTextWidth,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true);
	}

	private void showReadyIcon() {
		statusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.cleaningrobot_task_ready);
		bitmapCache.put(R.drawable.cleaningrobot_task_ready, statusIcon);
		requestLayout();
	}

	/**
	 * The done icon is stored under the task-ready key because drawStatusIcon reads only that key;
	 * showAlertIcon does the same.
	 */
	private void showDoneIcon() {
		statusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.cleaningrobot_task_done);
		bitmapCache.put(R.drawable.cleaningrobot_task_ready, statusIcon);
		requestLayout();
	}

	private void showAlertIcon() {
		statusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.cleaningrobot_task_alert);
		bitmapCache.put(R.drawable.cleaningrobot_task_ready, statusIcon);
		requestLayout();
	}

	/**
	 * Moves only the header background bottom, so a redraw is enough.
	 */
	private ValueAnimator animateCollapsedHeight(int from, int to) {
		ValueAnimator collapsedAnim = ValueAnimator.ofInt(from, to);
		collapsedAnim.addUpdateListener(updatedAnim -> {
			collapsedHeight = (Integer) updatedAnim.getAnimatedValue();
			invalidate();
		});
		return collapsedAnim;
	}

	/**
	 * Changes the height onMeasure requests, so each frame needs a new layout pass and the row
	 * grows or shrinks with the animation.
	 */
	private ValueAnimator animateRowBottom(int from, int to) {
		ValueAnimator rowAnim = ValueAnimator.ofInt(from, to);
		rowAnim.addUpdateListener(updatedAnim -> {
			minHeight = (Integer) updatedAnim.getAnimatedValue();
			requestLayout();
		});

		return rowAnim;
	}

	/**
	 * Colours are masked to RGB, formatted as "#RRGGBB" and parsed back, so alpha is dropped and
	 * the result is opaque. Each HSV component is interpolated linearly, e.g. value 0.9 to 0.8 at
	 * fraction 0.5 gives 0.85; hue is not wrapped.
	 */
	private ValueAnimator animateBackgroundColor(int from, int to) {
		ValueAnimator bgAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
	        float[] from_hsv = new float[3];
	        float[] to_hsv   = new float[3];
	        String from_hex = resources.format("#%06X", new Object[]{0xFFFFFF & from});
	        String to_hex = resources.format("#%06X", new Object[]{0xFFFFFF & to});
	        Color.colorToHSV(Color.parseColor(from_hex), from_hsv);
	        Color.colorToHSV(Color.parseColor(to_hex),   to_hsv);

	        float[] currentHSV = new float[3];

	        bgAnim.addUpdateListener(updatedAnim -> {
			    currentHSV[0] = from_hsv[0] + (to_hsv[0] - from_hsv[0]) * updatedAnim.getAnimatedFraction();
			    currentHSV[1] = from_hsv[1] + (to_hsv[1] - from_hsv[1]) * updatedAnim.getAnimatedFraction();
			    currentHSV[2] = from_hsv[2] + (to_hsv[2] - from_hsv[2]) * updatedAnim.getAnimatedFraction();
			    backgroundPaint.setColor(Color.HSVToColor(currentHSV));
		    });
		invalidate();
     return bgAnim;
	}

	/**
	 * The three animators run together for ANIMATION_DURATION_MS; the outline, currentBottom and
	 * toggle icon switch at once, not over the animation.
	 */
	private void expand() {
		AnimatorSet recessAnimation = new AnimatorSet();
		recessAnimation.playTogether(
				animateCollapsedHeight(rowHeight, actionTop),
				animateBackgroundColor(resources.getColorDeprecated(R.color.gray2), resources.getColorDeprecated(R.color.gray1)),
				animateRowBottom(rowHeight + spaceXs, actionBottom + spaceXs)
		);
		recessAnimation.setDuration(ANIMATION_DURATION_MS);
		recessAnimation.start();
		strokePaint.setAlpha(100);
		strokePaint.setColor(resources.getColorDeprecated(R.color.gray4));
		currentBottom = actionBottom;
		expandIcon = BitmapFactory.decodeResource(getResources(), R.drawable.button_close_task_indicator);
		bitmapCache.put(R.drawable.button_expand_task_indicator, expandIcon);
		hintTextPaint.setColor(stateColor);
		requestLayout();
	}

	/**
	 * Reverses expand: the animators run the other way, the outline goes transparent and the
	 * expand indicator returns.
	 */
	private void collapse() {
		AnimatorSet expandAnimation = new AnimatorSet();
		expandAnimation.playTogether(
				animateCollapsedHeight(actionTop, rowHeight),
				animateBackgroundColor(resources.getColorDeprecated(R.color.gray1), resources.getColorDeprecated(R.color.gray2)),
				animateRowBottom(actionBottom + spaceXs, rowHeight + spaceXs)
		);
		expandAnimation.setDuration(ANIMATION_DURATION_MS);
		expandAnimation.start();
		strokePaint.setAlpha(0);
		currentBottom = collapsedHeight;
		expandIcon = BitmapFactory.decodeResource(getResources(), R.drawable.button_expand_task_indicator);
		bitmapCache.put(R.drawable.button_expand_task_indicator, expandIcon);
		requestLayout();
	}

	/**
	 * The outline is inset by half the stroke width on each side, so a 3 px stroke sits 1.5 px
	 * inside the header edges. The area name is centred on the first row, settings text is centred
	 * there and shifted down by half of settingsTop, and the hint starts at settingsTop.
	 */
	private void drawAreaName(Canvas canvas) {
		//Header
		canvas.drawRect(contentLeft, 0, measuredWidth, collapsedHeight, backgroundPaint);
		canvas.drawRect(contentLeft + strokePaint.getStrokeWidth() / 2, 0 + strokePaint.getStrokeWidth() / 2, measuredWidth - strokePaint.getStrokeWidth() / 2, currentBottom - strokePaint.getStrokeWidth() / 2, strokePaint);

		// Label text
		canvas.save();
		if(areaNameLayout != null) {
			canvas.translate(contentLeft + spaceS, itemRect.centerY() - (areaNameLayout.getHeight() / 2));
			areaNameLayout.draw(canvas);
		}
		canvas.restore();

		canvas.save();
		if(settingsLayout != null) {
			canvas.translate(contentLeft + spaceS, itemRect.centerY() - (settingsLayout.getHeight() / 2) + settingsTop /2 );
			settingsLayout.draw(canvas);
		}
		canvas.restore();

		canvas.save();
		canvas.translate(contentLeft + spaceS, settingsTop);
		if(hintLayout != null) {
			hintLayout.draw(canvas);
		}
		canvas.restore();
	}

	/**
	 * The divider uses strokePaint, so it is invisible while collapsed; the toggle icon sits
	 * right-aligned with its bottom on the divider.
	 */
	private void drawDivider(Canvas canvas) {
		canvas.drawLine(contentLeft + spaceS, rowHeight, measuredWidth - dividerPadding, rowHeight, strokePaint);
		canvas.drawBitmap(bitmapCache.get(R.drawable.button_expand_task_indicator), measuredWidth - bitmapCache.get(R.drawable.button_expand_task_indicator).getWidth(), rowHeight - bitmapCache.get(R.drawable.button_expand_task_indicator).getHeight(), null);
	}

	/**
	 * Icons are centred vertically in the first row of the button band. On small screens only the
	 * icon is drawn, centred in its half. Otherwise icon and label are shifted as a pair: with
	 * half width 390, icon 48, label layout 200 and spaceS 16, the delete icon starts at 413 and
	 * its label at 477, leaving a 16 px gap.
	 */
	private void drawActionButtons(Canvas canvas) {
		float deleteLeft;
		float editLeft;
		//Buttons
		viewModel.getDeleteCommand().canExecute();
		canvas.drawRect(contentLeft, actionTop, contentLeft + itemRect.width() / 2, actionBottom, deleteBackgroundPaint);
		canvas.drawRect(contentLeft + itemRect.width() / 2, actionTop, measuredWidth, actionBottom, editBackgroundPaint);
		// Separator
		canvas.drawLine(contentLeft + itemRect.width() / 2, actionBottom, contentLeft + itemRect.width() / 2, actionTop, separatorPaint);
		// Icons
		float deleteTop =  actionTop + rowHeight / 2  - bitmapCache.get(R.drawable.delete_icon).getHeight() / 2;
		float renameTop = actionTop + rowHeight / 2  - bitmapCache.get(R.drawable.rename_icon).getHeight() / 2;
		if(DeviceUtils.isSmallScreen(getContext())) {
            deleteLeft = contentLeft + itemRect.width() / 4 - bitmapCache.get(R.drawable.delete_icon).getWidth() / 2;
            editLeft = contentLeft + itemRect.width() * 3 / 4 - bitmapCache.get(R.drawable.rename_icon).getWidth() / 2;
		}else {
			deleteLeft = contentLeft + itemRect.width() / 4 - bitmapCache.get(R.drawable.delete_icon).getWidth() / 2
					- deleteLabelLayout.getWidth() / 4 - spaceS / 2;
			editLeft = contentLeft + itemRect.width() * 3 / 4 - bitmapCache.get(R.drawable.rename_icon).getWidth() / 2
					- editLabelLayout.getWidth() / 4 - spaceS / 2;
			canvas.save();
			canvas.translate(contentLeft + itemRect.width() / 4 - deleteLabelLayout.getWidth() / 4
					+ bitmapCache.get(R.drawable.delete_icon).getWidth() / 2 + spaceS / 2,
					actionTop + rowHeight / 2 - deleteLabelLayout.getHeight() / 2);
			deleteLabelLayout.draw(canvas);
			canvas.restore();
			canvas.save();
			canvas.translate(contentLeft + itemRect.width() * 3 / 4 - editLabelLayout.getWidth() / 4
					+ bitmapCache.get(R.drawable.delete_icon).getWidth() / 2 + spaceS / 2,
					actionTop + rowHeight / 2 - editLabelLayout.getHeight() / 2);
			editLabelLayout.draw(canvas);
			canvas.restore();
		}
		canvas.drawBitmap(bitmapCache.get(R.drawable.delete_icon), deleteLeft, deleteTop, deleteIconPaint);
		canvas.drawBitmap(bitmapCache.get(R.drawable.rename_icon), editLeft, renameTop, renameIconPaint);
	}

	/**
	 * The status icon sits at the left edge, centred on the first row; the connector lines run
	 * through its horizontal centre, down to currentBottom plus spaceXs and up to the top of the
	 * row.
	 */
	private void drawStatusIcon(Canvas canvas) {
		canvas.drawBitmap(bitmapCache.get(R.drawable.cleaningrobot_task_ready), 0, itemRect.centerY() - bitmapCache.get(R.drawable.cleaningrobot_task_ready).getHeight() / 2, null);
		if(showSubLine) {
			// Line Below
			canvas.drawLine(bitmapCache.get(R.drawable.cleaningrobot_task_ready).getWidth() / 2, itemRect.centerY() + bitmapCache.get(R.drawable.cleaningrobot_task_ready).getHeight() / 2,
					bitmapCache.get(R.drawable.cleaningrobot_task_ready).getWidth() / 2, currentBottom + spaceXs, linePaint);
		}
		if(showTopLine) {
			// Line Above
			canvas.drawLine(bitmapCache.get(R.drawable.cleaningrobot_task_ready).getWidth() / 2, itemRect.centerY() - bitmapCache.get(R.drawable.cleaningrobot_task_ready).getHeight() / 2,
					bitmapCache.get(R.drawable.cleaningrobot_task_ready).getWidth() / 2, itemRect.top, linePaint);
		}
	}

	/**
	 * The time layout is centred on a point that lies timeTextOffset past the status icon plus
	 * spaceS, and vertically on the first row.
	 */
	private void drawTimeText(Canvas canvas) {
		float left = bitmapCache.get(R.drawable.cleaningrobot_task_ready).getWidth() + spaceS + timeTextOffset;
		canvas.save();
		if(timeLayout != null) {
			canvas.translate(left - timeLayout.getWidth() / 2, itemRect.centerY() - timeLayout.getHeight() / 2);
			timeLayout.draw(canvas);
		}
		canvas.restore();
	}
}
