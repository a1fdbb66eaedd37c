/*
 * Empty subclass of BaseActivity2 that adds no members.
 */
package free.music.offline.business.base;

import free.music.offline.common.base.BaseActivity2;

public class BusinessBase extends BaseActivity2 {
}
