// Stand-in for Matisse (not served by any registry here): the thumbnail loader given to the
// picker. The system picker used here draws its own thumbnails, so an engine has nothing to load.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
