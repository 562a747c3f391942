package com.alnotor.launchpadtv.media;

import android.service.notification.NotificationListenerService;

/**
 * Notification listener without callbacks of its own; no notification content is read.
 */
public final class MediaNotificationListener extends NotificationListenerService {
}
