/*
 * Turns each call on a MainActivityState into a command object, keeps it in a queue and passes the
 * call to each attached view. Each public method builds one command and hands it to
 * mViewCommands.beforeApply so the queue can store it under its strategy. It then calls the same
 * method on each view in mViews and finally reports afterApply. Every command uses
 * AddToEndStrategy, so commands build up in call order. Their apply methods let the library replay
 * them onto a view that attaches later, so a recreated screen gets the same toasts, messages and
 * progress dialog calls.
 */
package tj.arzon.app.ui;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

/**
 * Presenters call these methods instead of calling a view directly; mViews and mViewCommands,
 * inherited from MvpViewState, hold the attached views and the command queue.
 */
public class MainActivityState$$State extends MvpViewState<tj.arzon.app.ui.MainActivityState> implements tj.arzon.app.ui.MainActivityState
{
  @Override
  public void showToast(int id)
  {
    ShowToastCommand showToastCommand = new ShowToastCommand(id);
    // The command is queued before the no-view check, so a call made while no view is attached is
    // still kept and applied once a view attaches.
    mViewCommands.beforeApply(showToastCommand);

    // With no attached views the method returns early and afterApply is skipped, while the command
    // queued by beforeApply stays in the queue.
    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      // Attached views receive the call directly here; the stored command is used only for replay.
      view.showToast(id);
    }

    // afterApply runs only after every attached view has received the call, so the strategy sees
    // the command as delivered.
    mViewCommands.afterApply(showToastCommand);
  }

  @Override
  public void showToast(String message)
  {
    ShowToast1Command showToast1Command = new ShowToast1Command(message);
    // This showToast overload takes text rather than an int, so it needs its own command class,
    // ShowToast1Command, to record the different argument.
    mViewCommands.beforeApply(showToast1Command);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      view.showToast(message);
    }

    mViewCommands.afterApply(showToast1Command);
  }

  @Override
  public void showInfo(String message)
  {
    ShowInfoCommand showInfoCommand = new ShowInfoCommand(message);
    mViewCommands.beforeApply(showInfoCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      view.showInfo(message);
    }

    mViewCommands.afterApply(showInfoCommand);
  }

  @Override
  public void showError(String message)
  {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      view.showError(message);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  @Override
  public void showWarning(String message)
  {
    ShowWarningCommand showWarningCommand = new ShowWarningCommand(message);
    mViewCommands.beforeApply(showWarningCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      view.showWarning(message);
    }

    mViewCommands.afterApply(showWarningCommand);
  }

  @Override
  public void showSuccess(String message)
  {
    ShowSuccessCommand showSuccessCommand = new ShowSuccessCommand(message);
    mViewCommands.beforeApply(showSuccessCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      view.showSuccess(message);
    }

    mViewCommands.afterApply(showSuccessCommand);
  }

  @Override
  public void showProgressDialog()
  {
    ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand();
    mViewCommands.beforeApply(showProgressDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      // Progress dialog calls queue like the others, so after show then hide a reattached view
      // receives both, in that order, rather than only the latest state.
      view.showProgressDialog();
    }

    mViewCommands.afterApply(showProgressDialogCommand);
  }

  @Override
  public void hideProgressDialog()
  {
    HideProgressDialogCommand hideProgressDialogCommand = new HideProgressDialogCommand();
    mViewCommands.beforeApply(hideProgressDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      view.hideProgressDialog();
    }

    mViewCommands.afterApply(hideProgressDialogCommand);
  }

  @Override
  public void initProgressDialog()
  {
    InitProgressDialogCommand initProgressDialogCommand = new InitProgressDialogCommand();
    mViewCommands.beforeApply(initProgressDialogCommand);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (tj.arzon.app.ui.MainActivityState view : mViews)
    {
      // Nothing here forces init before show: if showProgressDialog was called first, replay
      // repeats that same order.
      view.initProgressDialog();
    }

    mViewCommands.afterApply(initProgressDialogCommand);
  }

  /**
   * Keeps the int argument so apply can repeat showToast(id) on a view during replay.
   */
  public class ShowToastCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    public final int id;

    ShowToastCommand(int id)
    {
      // The tag "showToast" names the command for its strategy, and AddToEndStrategy appends each
      // new instance without removing earlier ones.
      super("showToast", AddToEndStrategy.class);
      this.id = id;
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.showToast(id);
    }
  }

  public class ShowToast1Command extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    public final String message;

    ShowToast1Command(String message)
    {
      // Shares the tag "showToast" with ShowToastCommand, so any logic that matches commands by
      // tag treats both overloads as the same call.
      super("showToast", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.showToast(message);
    }
  }

  public class ShowInfoCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    public final String message;

    ShowInfoCommand(String message)
    {
      super("showInfo", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.showInfo(message);
    }
  }

  public class ShowErrorCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    public final String message;

    ShowErrorCommand(String message)
    {
      super("showError", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.showError(message);
    }
  }

  public class ShowWarningCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    public final String message;

    ShowWarningCommand(String message)
    {
      super("showWarning", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.showWarning(message);
    }
  }

  public class ShowSuccessCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    public final String message;

    ShowSuccessCommand(String message)
    {
      super("showSuccess", AddToEndStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.showSuccess(message);
    }
  }

  /**
   * Carries no arguments, so every instance is identical; three showProgressDialog calls queue
   * three commands and replay three calls.
   */
  public class ShowProgressDialogCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    ShowProgressDialogCommand()
    {
      super("showProgressDialog", AddToEndStrategy.class);
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.showProgressDialog();
    }
  }

  public class HideProgressDialogCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    HideProgressDialogCommand()
    {
      super("hideProgressDialog", AddToEndStrategy.class);
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.hideProgressDialog();
    }
  }

  /**
   * Like the other commands without arguments, apply just repeats the call on the given view.
   */
  public class InitProgressDialogCommand extends ViewCommand<tj.arzon.app.ui.MainActivityState>
  {
    InitProgressDialogCommand()
    {
      super("initProgressDialog", AddToEndStrategy.class);
    }

    @Override
    public void apply(MainActivityState mainActivityState)
    {
      mainActivityState.initProgressDialog();
    }
  }
}
