package com.ixlera.sdk;

/**
 * Removes events from the SqliteEventStore singleton when executed.
 */
public class RemoveEventsTask extends BaseTask
{
    final EventManager eventStorage = SqliteEventStore.getInstance();

    private int limit;
    public RemoveEventsTask(int limit)
    {
        this.limit = limit;
    }


    @Override
    public void execute()
    {
        eventStorage.removeEvents();
    }
}
