// Stand-in for RxLifecycle's RxAppCompatActivity (com.trello.rxlifecycle2): the served 2.2.2 is built on the
// old support library, so this one is an AndroidX AppCompatActivity.
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities extend this; they use none of RxLifecycle's lifecycle binding, so it adds nothing
 * to AppCompatActivity.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity {
}
