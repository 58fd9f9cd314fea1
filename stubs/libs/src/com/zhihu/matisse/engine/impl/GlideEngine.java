// Stand-in for Matisse (not served by any registry here): the Glide thumbnail engine. The system
// picker used here draws its own thumbnails, so it only names the engine the app chose.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
