/*
 * Base type joining event sending with application start-up initialisation.
 */
package com.lt.plugin.bm_sdk;

import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginEventSink;

public abstract class BmBase extends PluginEventSink implements IPluginApplicationInit {

}
