/*
 * Hands objects between classes by a small integer index kept in static maps per class name:
 * putMetadata stores an object and returns its index, and getMetadata returns it once. Indices
 * count up from 0 for each class name and are never handed out twice.
 */
package com.elbelor.sdk.util;

import java.util.HashMap;

public class ActivityMetadataManager {
	
	private static HashMap<String, HashMap<Integer, Object>> metadataMap = null;
	private static HashMap<String, Integer> metadataIndex = null;
	
	public static int putMetadata(Class<?> clazz, Object metadata) {
		int index = -1;
		// Null metadata stores nothing and returns -1; both maps are created lazily on the first
		// real put.
		if (null != metadata) {
			if (null == metadataMap) {
				metadataMap = new HashMap<String, HashMap<Integer, Object>>();
				metadataIndex = new HashMap<String, Integer>();
			}
			String className = clazz.getName();
			Integer lastIndex = metadataIndex.get(className);
			if (null == lastIndex) {
				lastIndex = -1;
			}
			index = lastIndex.intValue() + 1;
			metadataIndex.put(className, index);
			
			HashMap<Integer, Object> classMap = metadataMap.get(className);
			if (null == classMap) {
				classMap = new HashMap<Integer, Object>();
				metadataMap.put(className, classMap);
			}
			classMap.put(index, metadata);
		}
		return index;
	}
	
	public static Object getMetadata(Class<?> clazz, int index) {
		Object metadata = null;
		if (null != metadataMap) {
			String className = clazz.getName();
			HashMap<Integer, Object> classMap = metadataMap.get(className);
			if (null != classMap) {
				metadata = classMap.get(index);
				// Reads are one-shot: a found entry is removed, so a second call with the same
				// index returns null.
				if (null != metadata) {
					classMap.remove(index);
				}
			}
		}
		return metadata;
	}
	
}
