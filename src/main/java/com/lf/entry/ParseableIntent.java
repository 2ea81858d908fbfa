package com.lf.entry;

import android.content.Intent;

/**
 * 由 JSON 描述生成的 intent(见 ActicityChatRow.createIntent)
 */
public class ParseableIntent extends Intent {
}
