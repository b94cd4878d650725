package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import java.util.Calendar;

/**
 * Extension of {@link ValueSettingItemViewModel} which exposes a single {@link Calendar}.
 */
public interface CalendarSettingItemViewModel extends ValueSettingItemViewModel<Calendar>, ActionButtonItemViewModel {}
