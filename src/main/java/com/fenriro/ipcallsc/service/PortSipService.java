/*
 * Bound service whose onBind returns the single PortSipBinder it creates for itself at
 * construction to every client.
 */
package com.fenriro.ipcallsc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.PortSipBinder;

public class PortSipService extends Service {
    private PortSipBinder binder = new PortSipBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
