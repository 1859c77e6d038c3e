/*
 * A ViewController showing the document layout. AppDelegate.updateCurrentDocument recreates it
 * whenever it is the top screen.
 */
package com.altero.pugpig.products;

import android.os.Bundle;

import com.altero.pugpig.app.ViewController;
import com.altero.pugpig.products.lib.R;

/**
 * The document screen, under a toolbar themed "Document.Toolbar".
 */
public class DocumentViewController extends ViewController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document);
    }
}
