/*
 * A task whose execute removes the stored events through the SqliteEventStore singleton, fetched
 * when the task is constructed.
 */
package com.ixlera.sdk;

public class RemoveEventsTask extends BaseTask
{
    final EventManager eventStorage = SqliteEventStore.getInstance();

    private int storedAppCode;
    public RemoveEventsTask(int storedAppCode)
    {
        this.storedAppCode = storedAppCode;
    }


    @Override
    public void execute()
    {
        eventStorage.removeEvents();
    }
}
