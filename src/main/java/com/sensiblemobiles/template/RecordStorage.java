package com.sensiblemobiles.template;

import javax.microedition.rms.RecordStore;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 * Each name is a record store holding one record: the text stored under that name.
 */
public final class RecordStorage {

	// Gives the text stored under name, "" when there is none.
	public static String read(String name) {
		String text = "";
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() > 0) {
				byte[] data = store.getRecord(1);
				if (data != null) {
					text = new String(data, "UTF-8");
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	// Replaces the text stored under name with value.
	public static void write(String name, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] data = value.getBytes("UTF-8");
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
