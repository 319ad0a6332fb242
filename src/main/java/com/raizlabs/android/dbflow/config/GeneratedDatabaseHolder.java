package com.raizlabs.android.dbflow.config;

import android.graphics.Point;
import android.util.Size;

import androidx.databinding.ObservableBoolean;

import dorlalia.com.twinkle.TwinkleDataStore_Database;
import dorlalia.com.twinkle.util.Height;
import dorlalia.com.twinkle.util.ObservableBooleanConverter;
import dorlalia.com.twinkle.util.PointSizeConverter;
import dorlalia.com.twinkle.util.SizeParcelConverter;

/**
 * The app's database holder, under the name FlowManager.init loads by itself (the class DBFlow's
 * processor would generate): the type converters the table adapters ask for, then the database.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    typeConverters.put(ObservableBoolean.class, new ObservableBooleanConverter());
    typeConverters.put(Height.class, new Height.HeightConverter());
    typeConverters.put(Size.class, new SizeParcelConverter());
    typeConverters.put(Point.class, new PointSizeConverter());
    new TwinkleDataStore_Database(this);
  }
}
