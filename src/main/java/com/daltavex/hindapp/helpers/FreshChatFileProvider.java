/*
 * Adds nothing to the androidx FileProvider; all behavior is inherited.
 */
package com.daltavex.hindapp.helpers;

import androidx.core.content.FileProvider;

public class FreshChatFileProvider extends FileProvider {
}
