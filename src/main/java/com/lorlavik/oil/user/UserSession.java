/*
 * Holds the logged-in user in a static field backed by the CacheManager entry named user. After a
 * restart, getUser reloads that entry from the cache, and a null result means nobody is logged in.
 */
package com.lorlavik.oil.user;

import com.lorlavik.oil.cache.CacheManager;
import com.lorlavik.oil.entity.User;

public class UserSession {

	private static User currentUser = null;
	public static boolean isLoggedIn(){
		return getUser()!=null;
	}

	public static void saveUser(User user){
		currentUser = user;
		CacheManager.getInstance().putString(false,"user", User.toJsonString(user));
	}

	public static User getUser(){
		if(currentUser!=null){
			return currentUser;
		}else {
			String json = CacheManager.getInstance().getString(false,"user",null);
			currentUser = User.parseJson(json);
			return currentUser;
		}
	}

	public static void clearUser(){

		CacheManager.getInstance().remove(false,"user");
		currentUser = null;
	}
}
