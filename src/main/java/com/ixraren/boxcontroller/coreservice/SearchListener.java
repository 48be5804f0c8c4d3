/*
 * Single no-argument callback registered through CoreManager.setSearchListener.
 */
package com.ixraren.boxcontroller.coreservice;

/**
 * Told when the core manager is ready. CoreManager only delivers events while one is set.
 */
public interface SearchListener {

    void onInit();
}
