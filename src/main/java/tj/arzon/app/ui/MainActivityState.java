/*
 * Main screen's view contract; the body is empty, so every method comes from BaseView.
 */
package tj.arzon.app.ui;

import tj.arzon.app.base_components.BaseView;

public interface MainActivityState extends BaseView
{
}
