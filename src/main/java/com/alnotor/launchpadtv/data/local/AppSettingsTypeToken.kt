package com.alnotor.launchpadtv.data.local

import com.google.gson.reflect.TypeToken

/** Gson TypeToken for the persisted settings object. */
class AppSettingsTypeToken : TypeToken<AppSettings>()
